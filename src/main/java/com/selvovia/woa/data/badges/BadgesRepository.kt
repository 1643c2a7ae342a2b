/*
 * Loads a promotion's badges from the API, converts each remote badge into a Badge and emits them
 * as one sorted list, subscribing on the IO scheduler.
 */
package com.selvovia.woa.data.badges

import android.content.Context

import com.selvovia.woa.data.repository.Repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Fetches badges for a promotion, sorted by sequence.
 */
class BadgesRepository @Inject constructor(context: Context) : Repository(context) {

  fun loadBadges(promotionId: Long): Single<List<Badge>> {
    // sortedBy puts badges with a null sequence first and keeps the API order for equal sequences.
    return api.getBadges(promotionId)
      .map { it.data.map { Badge(it) }.sortedBy { it.sequence } }
      .subscribeOn(Schedulers.io())
  }

}
