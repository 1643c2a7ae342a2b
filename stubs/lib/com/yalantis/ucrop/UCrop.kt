// Stand-in for uCrop's UCrop builder (uCrop is not served here): collects the source, destination and
// options in a bundle under uCrop's extra keys, which CropFragment reads back.
package com.yalantis.ucrop

import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {

    val optionsBundle = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withOptions(options: Options) = apply { optionsBundle.putAll(options.optionsBundle) }

    fun withMaxResultSize(width: Int, height: Int) = apply {
        optionsBundle.putInt(EXTRA_MAX_SIZE_X, width)
        optionsBundle.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    class Options {
        val optionsBundle = Bundle()

        fun setShowCropGrid(show: Boolean) = optionsBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show)
    }

    companion object {
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        const val EXTRA_SHOW_CROP_GRID = "com.yalantis.ucrop.ShowCropGrid"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)
    }
}
