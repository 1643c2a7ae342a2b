/*
 * Extracts the ids of the RemoteTip items in a DataResponse's data list, in order, keeping any
 * duplicate ids.
 */
package com.selvovia.woa.data.resources

import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.resources.tips.RemoteTip

import io.reactivex.functions.Function

object TipIdsFromResponse : Function<DataResponse<RemoteTip>, List<Long>> {
    override fun apply(it: DataResponse<RemoteTip>): List<Long> {
        return it.data.map { it.id }
    }
}
