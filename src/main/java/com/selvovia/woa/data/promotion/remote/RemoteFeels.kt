/*
 * Remote feeling option that the LocalFeels secondary constructor copies, mapping displayName to
 * name.
 */
package com.selvovia.woa.data.promotion.remote

import com.selvovia.woa.data.promotion.local.LocalFeels

data class RemoteFeels(
    val value: Int,
    val key: LocalFeels.Key,
    val displayName: String
)
