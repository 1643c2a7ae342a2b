/*
 * Given a promotion, loads the current user and the post with the stored id in that gallery,
 * emitting both as one pair.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.user.User
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles

internal class SinglePostLoader(
    val model: GalleryViewModel,
    private val postId: Long
) : Function<Promotion, Single<Pair<User, Post>>> {

    override fun apply(promotion: Promotion): Single<Pair<User, Post>> {
        val userSingle = model.userRepository
            .loadCurrentUser()
            .doOnSuccess(CurrentUserSaver(this))

        val postSingle = model.postsRepository.fetchPost(postId, promotion.galleryId)

        // A failure of either source fails the pair.
        return Singles.zip(userSingle, postSingle)
    }
}
