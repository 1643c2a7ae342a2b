package com.selvovia.woa.util.image

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/**
 * Clockwise degrees the image must be turned to stand upright, read from its EXIF orientation.
 */
fun getRotationAngle(exif: ExifInterface): Float =
    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        // Mirrored and transposed orientations fall through to 0, so those images are left as they
        // are.
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> 0f
    }

/**
 * Returns a copy turned by [degrees], or this bitmap when there is nothing to turn.
 */
fun Bitmap.rotate(degrees: Float): Bitmap {
    if (degrees == 0f) return this
    val matrix = Matrix().apply { postRotate(degrees) }
    // true smooths the pixels while turning. At 90 or 270 degrees the copy's width and height are
    // swapped.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
