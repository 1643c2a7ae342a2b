/*
 * Image reference with a url and a path, both nullable; only url carries the Serialize field
 * annotation.
 */
package com.selvovia.woa.data.base

import com.selvovia.woa.data.api.Serialize

data class Image(@field:Serialize val url: String?,
                 val path: String?)
