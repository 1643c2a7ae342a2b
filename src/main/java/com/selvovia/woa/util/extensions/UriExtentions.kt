/*
 * Helpers for content URIs: one maps the resolver's MIME type to a file extension, one checks
 * whether the path ends with any given suffix, and one reads the whole content into memory to test
 * whether it decodes as a Movie.
 */
package com.selvovia.woa.util.extensions

import android.content.Context
import android.graphics.Movie
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream

fun Uri.getExtension(context: Context): String? {
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(this))
}

fun Uri.pathEndsWith(strings: List<String>): Boolean =
    strings.any {
        // A null path makes the whole function return false, not just this lambda.
        path?.endsWith(it) ?: return false
    }

fun Uri.isAnimated(context: Context): Boolean {
    // Read the whole content into memory and decode it from a byte array.
    val inputStream = context.contentResolver.openInputStream(this)
    val outputStream = ByteArrayOutputStream()
    val buffer = ByteArray(1024)

    inputStream?.run {
        var len: Int
        while (read(buffer).also { len = it } != -1)
            outputStream.write(buffer, 0, len)
        close()
        val array = outputStream.toByteArray()
        outputStream.close()
        // Any content that Movie can decode counts as animated.
        return Movie.decodeByteArray(array, 0, array.size) != null
    }

    // Reached only when openInputStream returns null.
    return true
}
