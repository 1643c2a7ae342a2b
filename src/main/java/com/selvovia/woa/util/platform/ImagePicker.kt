package com.selvovia.woa.util.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Request code the picker result comes back with in onActivityResult.
 */
const val PICK_IMAGE_REQUEST_CODE = 200

/**
 * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream. Any image type is
 * accepted.
 */
private fun getPickImageIntent(): Intent =
    Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

/**
 * Opens the device image picker; the result goes to the fragment's onActivityResult.
 */
@Suppress("UNUSED_PARAMETER")
fun startPickImageActivity(context: Context, fragment: Fragment) {
    // Started from the fragment so the result reaches the fragment's onActivityResult. context is
    // not used.
    fragment.startActivityForResult(getPickImageIntent(), PICK_IMAGE_REQUEST_CODE)
}

fun Activity.startPickImageActivity() {
    startActivityForResult(getPickImageIntent(), PICK_IMAGE_REQUEST_CODE)
}

/**
 * The picked image's URI from the picker result, or null when there is none.
 */
@Suppress("UNUSED_PARAMETER")
fun getPickImageResultUri(context: Context, data: Intent?): Uri? = data?.data
