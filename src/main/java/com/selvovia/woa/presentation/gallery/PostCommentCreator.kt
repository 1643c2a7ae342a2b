/*
 * Maps a promotion to a Single that creates a comment on the stored post in that promotion's
 * gallery.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.promotion.Promotion
import io.reactivex.Single
import io.reactivex.functions.Function

internal class PostCommentCreator(
    private val post: Post,
    private val model: GalleryViewModel,
    private val comment: CharSequence
) : Function<Promotion, Single<Post>> {

    /**
     * The comment text is read into a String when apply runs, not when this object is built.
     */
    override fun apply(promotion: Promotion): Single<Post> = model.postsRepository
        .createGalleryWorkComment(promotion.galleryId, post.id, comment.toString())
}
