/*
 * Rx consumer that builds a post from the held one and the received Work with withWork, then hands
 * it to GalleryViewModel.updatePost.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.work.Work
import io.reactivex.functions.Consumer

/**
 * Updates the post with the uploaded [Work].
 */
internal class UploadWorkEditUpdateConsumer<T>(
    private val post: Post,
    private val viewModel: GalleryViewModel,
    private val title: String,
    private val desc: String
) : Consumer<Work> {
    override fun accept(work: Work) {
        viewModel.updatePost(post.withWork(work))
    }
}
