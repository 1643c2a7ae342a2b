/*
 * Rx consumer that, on each received Work, raises the gallery view model's closeEditDialogEvent
 * through newEvent.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.util.extensions.newEvent
import io.reactivex.functions.Consumer

/**
 * Fires [GalleryViewModel.closeEditDialogEvent] when the uploaded [Work] arrives.
 */
internal class UploadWorkEditCloseConsumer<T>(
    private val post: Post,
    private val viewModel: GalleryViewModel,
    private val title: String,
    private val desc: String
) : Consumer<Work> {
    /**
     * The Work value is not read, and each emission fires one new event.
     */
    override fun accept(work: Work) {
        viewModel.closeEditDialogEvent.newEvent()
    }
}
