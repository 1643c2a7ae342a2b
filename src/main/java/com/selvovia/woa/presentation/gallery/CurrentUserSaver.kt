/*
 * Writes each emitted user into the model of the given loader as a side effect.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.user.User
import io.reactivex.functions.Consumer

internal class CurrentUserSaver(private val loader: SinglePostLoader) : Consumer<User> {

    override fun accept(user: User) {
        loader.model.user = user
    }
}
