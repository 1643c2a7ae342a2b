/*
 * Server reply to an upload; only the first file's url is read.
 */
package com.selvovia.woa.data.file

import com.selvovia.woa.data.base.Image

data class ImageUploadResponse(
    val files: List<Image>
)
