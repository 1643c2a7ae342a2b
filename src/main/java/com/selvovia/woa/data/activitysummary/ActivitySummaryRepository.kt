/*
 * Loads the activity summary from api and keeps only the first entry of the response data.
 */
package com.selvovia.woa.data.activitysummary

import android.content.Context

import com.selvovia.woa.data.repository.Repository

import io.reactivex.Single

import javax.inject.Inject

class ActivitySummaryRepository @Inject constructor(context: Context) : Repository(context) {

    fun loadActivity(): Single<ActivitySummary> =
        api.getActivitySummary()
            .map { it.data.first() }
            .map { ActivitySummary(it) }
}
