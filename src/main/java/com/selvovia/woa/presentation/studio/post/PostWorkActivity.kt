package com.selvovia.woa.presentation.studio.post

const val EXTRA_POST_WORK_WORK_ID   = "extra_post_work_work_id"
/**
 * This request code identifies results returned from the post work screen.
 */
const val REQUEST_POST_WORK         = 230
