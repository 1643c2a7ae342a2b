package com.selvovia.woa.presentation.studio

/**
 * Request code used to match the permission result for writing storage.
 */
private const val REQUEST_CODE_WRITE_PERMISSION = 1
const val EXTRA_POSTED_WORK_FRAGMENT_WORK_ID = "extra_posted_work_fragment_work_id"
