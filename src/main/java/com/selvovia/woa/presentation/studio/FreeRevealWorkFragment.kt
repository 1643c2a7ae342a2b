package com.selvovia.woa.presentation.studio

private const val ANIM_FRAME_DURATION = 1250L
/**
 * Must match the code checked when the permission result arrives.
 */
private const val REQUEST_CODE_WRITE_PERMISSION = 1

/**
 * Argument key for the work id.
 */
const val EXTRA_FREE_REVEAL_WORK_FRAGMENT_WORK_ID = "extra_free_reveal_work_fragment_work_id"
