package com.selvovia.woa.presentation.selector

// requests
const val REQUEST_IMAGE_SELECTOR = 220

// output
const val RESULT_IMAGE_SELECTOR_ERROR = -REQUEST_IMAGE_SELECTOR
const val EXTRA_IMAGE_SELECTOR_TYPE = "extra_image_selector_type"
const val EXTRA_IMAGE_SELECTOR_SOURCE_URI = "extra_image_selector_source_uri"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_URI = "extra_image_selector_output_uri"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_ASPECT = "extra_image_selector_output_aspect"
const val EXTRA_IMAGE_SELECTOR_OUTPUT_STYLE_ID = "extra_image_selector_output_style_id"

// show
const val EXTRA_IMAGE_SELECTOR_SHOW_CROP = "extra_image_selector_show_crop"
const val EXTRA_IMAGE_SELECTOR_FORCE_SQUARE = "extra_image_selector_force_square"
const val EXTRA_IMAGE_SELECTOR_SHOW_STYLE = "extra_image_selector_show_style"
const val EXTRA_IMAGE_SELECTOR_IS_PROFILE = "extra_image_selector_is_profile"
