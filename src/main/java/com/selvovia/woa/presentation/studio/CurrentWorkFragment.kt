package com.selvovia.woa.presentation.studio

/**
 * Display time of each animation frame, in milliseconds.
 */
private const val ANIM_FRAME_DURATION = 1250L

const val EXTRA_CURRENT_WORK_FRAGMENT_ASPECT =
    "extra_current_work_fragment_aspect"

const val EXTRA_CURRENT_WORK_FRAGMENT_WORK_ID =
    "extra_current_work_fragment_work_id"
