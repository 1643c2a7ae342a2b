/*
 * Binds one GalleryPostHeaderItem into its view holder: it loads the three images with Glide,
 * fills the texts and counts, and wires each button to one of the relays passed to the
 * constructor. All visible state comes from the item, so a rebind with the same item shows the
 * same screen. The peek button is the one click that does not reach its relay at once:
 * animateImageChange fades the original image and flips the button, and only when the fade ends
 * does the item go to peekClicksRelay. The animation length is read from resources on the first
 * bind and kept for the binder's lifetime.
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
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

/**
 * Binds the artwork at the top of the details sheet and forwards its clicks to the relays, as
 * GalleryListBinder does for a gallery card.
 */
class GalleryPostHeaderBinder(
    type: Int,
    private val optionsClickRelay: Relay<WallableListItem>,
    private val likeClicksRelay: Relay<WallableListItem>,
    private val likeCountClicksRelay: Relay<Post>,
    private val commentClickRelay: Relay<Boolean>,
    private val closeClickRelay: Relay<Unit>,
    private val peekClicksRelay: Relay<GalleryPostHeaderItem>
) : ListItemBinder<GalleryPostHeaderItem, GalleryPostHeaderViewHolder>(type) {

    /**
     * Zero means the value has not been read yet; the first bindView fills it from the holder's
     * resources.
     */
    private var animationDuration: Long = 0

    override fun bindView(item: GalleryPostHeaderItem, holder: GalleryPostHeaderViewHolder) {
        // This guard runs the resource lookup once per binder rather than on every bind.
        if (animationDuration == 0L) {
            animationDuration = holder.itemView.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        }
        val context = holder.itemView.context

        // The final, frame and original images are layered, and bindView shows imgOriginal only
        // while the item is peeking.
        Glide.with(holder.itemView).load(item.post.work?.finalImage).into(holder.imgWork)
        Glide.with(holder.itemView).load(item.post.work?.frameImage).into(holder.imgFrame)
        Glide.with(holder.itemView).load(item.post.work?.workImage()).into(holder.imgOriginal)

        holder.txtTitle.text = item.post.work?.title
        // gallery_author is a format string, and the author name is inserted into it.
        holder.txtUserName.text = String.format(context.getString(R.string.gallery_author), item.post.userName())
        holder.txtLocation.text = item.post.user.locationName()
        // Only a null location hides the row; an empty name still shows it.
        holder.txtLocation.setVisibleOrGone(item.post.user.locationName() != null)
        holder.txtDescription.text = item.post.work?.description
        // A missing work gives a null description, which isNullOrBlank treats like empty or
        // whitespace-only text, so the view is hidden in all three cases.
        holder.txtDescription.setVisibleOrGone(!item.post.work?.description.isNullOrBlank())

        // isSelected drives the button's selected look, and the description switches between the
        // like and remove-like wording.
        holder.btnFavorite.isSelected = item.isLikedByMe
        holder.btnFavorite.contentDescription = context.getString(
            if (item.isLikedByMe) R.string.description_remove_like else R.string.description_like
        )
        holder.btnLikeCount.text = item.post.likeCount().toString()
        holder.btnLikeCount.setVisibleOrGone(item.post.shouldShowLikeCount())
        // getQuantityString picks the plural form from the count, and format then inserts the same
        // count; with 1 like the singular wording is used.
        holder.btnLikeCount.contentDescription = String.format(
            context.resources.getQuantityString(R.plurals.description_likes, item.post.likeCount()),
            item.post.likeCount()
        )
        holder.txtCommentCount.text = item.post.commentCount().toString()
        // The comment count text follows shouldShowCommentCount, but the button's description
        // always states the count, even when the text is hidden.
        holder.txtCommentCount.setVisibleOrGone(item.post.shouldShowCommentCount())
        holder.btnComment.contentDescription = String.format(
            context.resources.getQuantityString(R.plurals.description_comments, item.post.commentCount()),
            item.post.commentCount()
        )

        holder.btnPeek.contentDescription = context.getString(
            if (item.peeking) R.string.description_final_image else R.string.description_original_image
        )
        // These two lines give the resting state for each peeking value, and animateImageChange
        // animates between exactly these values, so a rebind after the animation shows no jump.
        holder.imgOriginal.setVisibleOrGone(item.peeking)
        holder.btnPeek.rotationY = if (item.peeking) 0f else 180f

        // Same rule as the gallery card: a post flagged by someone else offers options only to its
        // owner.
        if (item.post.isFlagged && !item.isOwned && !item.isFlaggedByMe) {
            // INVISIBLE keeps the button's space in the layout. The listener is cleared because
            // holders are reused and would otherwise keep a listener from an earlier item.
            holder.btnOptions.visibility = View.INVISIBLE
            holder.btnOptions.setOnClickListener(null)
        } else {
            holder.btnOptions.visibility = View.VISIBLE
            holder.btnOptions.setOnClickListener { optionsClickRelay.accept(item) }
        }

        // Listeners are replaced on every bind, so each lambda captures the item now bound.
        holder.btnClose.setOnClickListener { closeClickRelay.accept(Unit) }
        holder.btnFavorite.setOnClickListener { likeClicksRelay.accept(item) }
        holder.btnLikeCount.setOnClickListener { likeCountClicksRelay.accept(item.post) }
        holder.btnComment.setOnClickListener { commentClickRelay.accept(true) }
        holder.btnPeek.setOnClickListener { animateImageChange(item, holder) }
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches it itself.
     */
    override fun createViewHolder(parent: ViewGroup): GalleryPostHeaderViewHolder {
        return GalleryPostHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_gallery_post_header, parent, false)
        )
    }

    /**
     * Fades imgOriginal in or out and flips btnPeek; the relay gets the item once the fade ends.
     */
    private fun animateImageChange(item: GalleryPostHeaderItem, holder: GalleryPostHeaderViewHolder) {
        // The target state is the opposite of the bound value.
        val peekOn = !item.peeking

        holder.imgOriginal.apply {
            // Alpha is reset to the start value before animating, so the fade always runs its full
            // range whatever the view showed before.
            alpha = if (peekOn) 0f else 1f
            // The view is made visible in both directions so a fade-out can be seen; it is set to
            // GONE only when that fade ends.
            visibility = View.VISIBLE
            animate()
                .alpha(if (peekOn) 1f else 0f)
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        if (!peekOn) visibility = View.GONE
                        // The relay gets the item unchanged, so a receiver sees the peeking value
                        // from before the click.
                        peekClicksRelay.accept(item)
                    }
                })
        }

        holder.btnPeek.apply {
            // The flip runs from 180 to 0 when peeking starts and back otherwise, matching the
            // rotations bindView sets.
            rotationY = if (peekOn) 180f else 0f
            animate()
                .rotationY(if (peekOn) 0f else 180f)
                .setDuration(animationDuration)
        }
    }
}
