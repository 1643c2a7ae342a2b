package com.selvovia.woa.presentation.studio

/**
 * Bundle key for the id of the work shown on this screen.
 */
const val EXTRA_COMPLETED_WORK_FRAGMENT_WORK_ID =
    "extra_completed_work_fragment_work_id"

private const val REQUEST_CODE_WRITE_PERMISSION = 1
