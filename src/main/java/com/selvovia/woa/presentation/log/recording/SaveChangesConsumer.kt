/*
 * An RxJava consumer that accepts a pair of a Work list and an optional User and does nothing with
 * it.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.work.Work

import io.reactivex.functions.Consumer

import kotlin.Pair

internal object SaveChangesConsumer : Consumer<Pair<List<Work>,User?>>{
    override fun accept(t: Pair<List<Work>, User?>) {}
}
