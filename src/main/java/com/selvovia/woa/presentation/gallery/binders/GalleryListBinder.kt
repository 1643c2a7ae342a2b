/*
 * Binds one post into a gallery row: Glide loads the finished, frame and original images, the text
 * views get the title, author and counts with spoken descriptions, and each tap is sent to one of
 * the relays given at construction. The peek button fades the original image in or out over the
 * finished one and flips the button. The item goes to the peek relay only after the fade ends.
 * Visibility, alpha and rotation are reset from the item's peeking flag on every bind because
 * views are recycled.
 */
package com.selvovia.woa.presentation.gallery.binders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.resources.PostListItem
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class GalleryListBinder(
    type: Int,
    private val showDetailsSubject: Relay<Pair<Post, Boolean>>,
    private val optionsClickRelay: Relay<WallableListItem>,
    private val likeClicksRelay: Relay<WallableListItem>,
    private val likeCountClicksRelay: Relay<Post>,
    private val peekClicksRelay: Relay<PostListItem>
) : ListItemBinder<PostListItem, GalleryListViewHolder>(type) {

    /**
     * Read from the platform's medium animation time on the first bind and reused by
     * animateImageChange. Zero means it has not been read yet.
     */
    private var animationDuration: Long = 0

    override fun bindView(item: PostListItem, holder: GalleryListViewHolder) {

        // Cache animation duration
        if (animationDuration == 0L) {
            animationDuration = holder.itemView.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        }

        Glide.with(holder.itemView).load(item.post.work?.finalImage).into(holder.imgWork)
        Glide.with(holder.itemView).load(item.post.work?.frameImage).into(holder.imgFrame)
        // Preloads the original image into Glide's cache before it is also loaded into
        // imgOriginal, which stays gone while not peeking.
        Glide
            .with(holder.itemView)
            .load(item.post.work?.workImage())
            .preload()
        Glide.with(holder.itemView).load(item.post.work?.workImage()).into(holder.imgOriginal)

        holder.txtTitle.text = item.post.work?.title

        holder.txtAuthor.text = String.format(holder.itemView.context.getString(R.string.gallery_author), item.post.userName())

        holder.btnFavorite.isSelected = item.isLikedByMe
        holder.btnLikeCount.text = item.post.likeCount().toString()
        holder.btnLikeCount.setVisibleOrGone(item.post.shouldShowLikeCount())

        holder.btnPeek.contentDescription = holder.itemView.resources.getString(if (item.peeking) {
            R.string.description_final_image
        } else {
            R.string.description_original_image
        })

        // Update the initial visibility of the images
        holder.imgOriginal.setVisibleOrGone(item.peeking)
        // A fade-out on a recycled view may have left alpha at 0, so it is set back to 1 here.
        holder.imgOriginal.alpha = 1f
        // These are the same two angles that animateImageChange animates between, so a rebind
        // after a flip leaves the button where the animation ended.
        holder.btnPeek.rotationY = if (item.peeking) {
            0f
        } else {
            180f
        }

        holder.txtCommentCount.text = item.post.commentCount().toString()
        holder.txtCommentCount.setVisibleOrGone(item.post.shouldShowCommentCount())

        val context = holder.itemView.context
        holder.btnComment.contentDescription = String.format(
            context.resources.getQuantityString(
                R.plurals.description_comments,
                item.post.commentCount()
            ),
            item.post.commentCount()
        )
        // Reads the isSelected value set above, so the description follows item.isLikedByMe.
        holder.btnFavorite.contentDescription = context.getString(
            if (holder.btnFavorite.isSelected) {
                R.string.description_remove_like
            } else {
                R.string.description_like
            }
        )
        holder.btnLikeCount.contentDescription = String.format(
            context.resources.getQuantityString(
                R.plurals.description_likes,
                item.post.likeCount()
            ),
            item.post.likeCount()
        )

        // The image and the details button open details with false. The comment button sends true
        // instead.
        holder.imgWork.setOnClickListener {
            showDetailsSubject.accept(Pair(item.post, false))
        }
        holder.btnDetails.setOnClickListener {
            showDetailsSubject.accept(Pair(item.post, false))
        }
        holder.btnComment.setOnClickListener {
            showDetailsSubject.accept(Pair(item.post, true))
        }

        // The options button is hidden only for a flagged post the user neither owns nor flagged.
        // INVISIBLE keeps its layout space. The listener is cleared so a recycled holder does not
        // keep the previous item's action.
        if (item.post.isFlagged && !item.isOwned && !item.isFlaggedByMe) {
            holder.btnOptions.visibility = View.INVISIBLE
            holder.btnOptions.setOnClickListener(null)
        } else {
            holder.btnOptions.visibility = View.VISIBLE
            holder.btnOptions.setOnClickListener {
                optionsClickRelay.accept(item)
            }
        }

        holder.btnFavorite.setOnClickListener {
            likeClicksRelay.accept(item)
        }

        holder.btnLikeCount.setOnClickListener {
            likeCountClicksRelay.accept(item.post)
        }

        holder.btnPeek.setOnClickListener {
            animateImageChange(item, holder)
        }
    }

    override fun createViewHolder(parent: ViewGroup): GalleryListViewHolder {
        return GalleryListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_gallery_work, parent, false))
    }

    /**
     * peekOn is the new state, the opposite of item.peeking. For example, if peeking is false,
     * imgOriginal starts at alpha 0, becomes visible and fades to 1, while the button turns from
     * 180 to 0. The reverse fades to 0 and then sets GONE. The item itself is not changed here.
     */
    private fun animateImageChange(item: PostListItem, holder: GalleryListViewHolder) {
        val peekOn = !item.peeking

        // Set starting properties
        holder.imgOriginal.apply {
            alpha = if (peekOn) 0f else 1f
            visibility = View.VISIBLE
            animate()
                .alpha(if (peekOn) 1f else 0f)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)

                        // The image is hidden only when fading out, and only after the fade, so it
                        // stays on screen while it fades.
                        if (!peekOn) visibility = View.GONE

                        // This is sent after the animation finishes in both directions, not when
                        // the button is tapped.
                        peekClicksRelay.accept(item)
                    }
                })
        }

        holder.btnPeek.apply {
            rotationY = if (peekOn) 180f else 0f
            animate()
                .rotationY(if (peekOn) 0f else 180f)
                .setDuration(animationDuration)
        }
    }
}
