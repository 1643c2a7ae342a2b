/*
 * Generic Gson envelope for list responses: the items come under data, and optional paging details
 * come from the JSON key meta.
 */
package com.selvovia.woa.data.base

import com.google.gson.annotations.SerializedName

class DataResponse<T> {

    var data: List<T> = emptyList()

    @SerializedName("meta")
    var responseMetaData: ResponseMetadata? = null

}
