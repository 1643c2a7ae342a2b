/*
 * An RxJava consumer that accepts a User value and ignores it.
 */
package com.selvovia.woa.presentation.log.recording

import com.selvovia.woa.data.user.User

internal object HowItWorksSeenConsumer : io.reactivex.functions.Consumer<User> {
    override fun accept(t: User) {}
}
