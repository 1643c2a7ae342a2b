/*
 * Paging counters read from a list response; every field is null unless it is set.
 */
package com.selvovia.woa.data.base

data class ResponseMetadata(
        var totalRecords: Int? = null,
        var pageSize: Int? = null,
        var page: Int? = null,
        var totalPages: Int? = null
)
