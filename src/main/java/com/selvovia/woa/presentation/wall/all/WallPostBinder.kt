/*
 * Fills one recycled wall-post row from a WallPostListItem, deciding what each widget shows from
 * three things: whether the post is flagged, whether the viewer is peeking, and the viewer's
 * relation to the post. bindView sets the basic text first and then calls one helper per section.
 * After that it fills the accessibility descriptions and finally wires or clears the row, name and
 * avatar click listeners. User actions are not handled here; each tap pushes a value into one of
 * the constructor's relays. The helpers write visibility, text and listeners on both their shown
 * and hidden paths, so state from a previously bound item is overwritten.
 */
package com.selvovia.woa.presentation.wall.all

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.markup.MarkupUtil
import com.jakewharton.rxrelay2.Relay

/**
 * Each relay receives one kind of tap from every row this binder binds. peekClicksRelay may be
 * null, and then peek taps emit nothing.
 */
open class WallPostBinder(
    type: Int,
    private val optionsClickRelay: Relay<WallableListItem>,
    private val likeClicksRelay: Relay<WallableListItem>,
    private val likeCountClicksRelay: Relay<Post>,
    private val tagsClicksRelay: Relay<Post>,
    private val imageClicksRelay: Relay<ImageClickPayload>,
    private val postClicksRelay: Relay<Post>,
    private val commentClicksRelay: Relay<Post>,
    private val followClicksRelay: Relay<Pair<Long, Boolean>>,
    private val resourceClicksRelay: Relay<Post>,
    private val peekClicksRelay: Relay<WallPostListItem>? = null,
    private val userDetailsClicksRelay: Relay<User>
) : ListItemBinder<WallPostListItem, WallPostViewHolder>(type) {

    override fun createViewHolder(parent: ViewGroup): WallPostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_wall_post, parent, false)
        return WallPostViewHolder(view)
    }

    /**
     * On a flagged post the user name is always replaced. The content is replaced only while not
     * peeking, so a flagged post being peeked shows the placeholder name with the real content.
     */
    override fun bindView(item: WallPostListItem, holder: WallPostViewHolder) {
        val userName =
            if (item.post.isFlagged) holder.itemView.context.resources.getString(R.string.flagged_user)
            else item.post.userName()
        val content =
            if (item.post.isFlagged && !item.peeking) holder.itemView.context.resources.getString(R.string.post_reported)
            else item.post.content

        holder.tvUserName.text = userName
        holder.tvContent.text = content
        // This has to run after the text is set, because Linkify scans the TextView's current text
        // to add its link spans.
        Linkify.addLinks(holder.tvContent, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
        holder.tvTime.text = item.post.formattedTime()

        bindUserImage(item, holder)
        bindPostImage(item, holder)
        bindResource(item.post, holder)
        // Tags are shown for unflagged posts, or for flagged posts while peeking.
        bindTags(item.post, holder, !item.post.isFlagged || item.peeking)
        bindLocation(item, holder)
        bindOptions(item, holder)
        bindFollowButton(item, holder)
        bindPeekButton(item, holder)
        bindLikes(item, holder)
        bindComments(item, holder)

        // This runs after bindLikes because it reads btnLike.isSelected, which bindLikes has just
        // set for this item.
        setupForAccessibility(item, holder)

        // Flagged rows clear the listeners left over from an earlier binding. Without this, a
        // recycled view would still open the previous post or user.
        if (item.post.isFlagged) {
            holder.itemView.setOnClickListener(null)
            holder.tvUserName.setOnClickListener(null)
            holder.imgAvatar.setOnClickListener(null)
            holder.imgAvatar.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            holder.tvUserName.isEnabled = false
        } else {
            holder.itemView.setOnClickListener { postClicksRelay.accept(item.post) }
            holder.tvUserName.setOnClickListener { userDetailsClicksRelay.accept(item.post.user) }
            holder.imgAvatar.setOnClickListener { userDetailsClicksRelay.accept(item.post.user) }
            holder.imgAvatar.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            holder.tvUserName.isEnabled = true
        }
    }

    private fun bindUserImage(item: WallPostListItem, holder: WallPostViewHolder) {
        if (item.post.isFlagged) {
            // Clearing first cancels any pending avatar load for this view, so that load cannot
            // replace the default icon afterwards.
            Glide.with(holder.itemView).clear(holder.imgAvatar)
            holder.imgAvatar.setImageResource(R.drawable.ic_user_default)
        } else {
            Glide.with(holder.itemView)
                .load(item.post.userAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.imgAvatar)
        }
    }

    private fun bindFollowButton(item: WallPostListItem, holder: WallPostViewHolder) {
        // The text becomes null when the follow state is unknown; the visibility check below hides
        // the button in that case.
        holder.btnFollow.text = item.isFollowing?.let {
            holder.itemView.context.getString(if (it) R.string.wall_option_following else R.string.wall_option_follow)
        }

        holder.btnFollow.setVisibleOrGone(
            !item.post.isFlagged && !item.post.isOwnedBy(item.currentUserId) && item.isFollowing != null
        )

        // A tap disables the button below, and it stays disabled until this item or another is
        // bound into the holder again.
        holder.btnFollow.isEnabled = true
        holder.btnFollow.setOnClickListener {
            item.isFollowing?.let { isFollowing ->
                holder.btnFollow.isEnabled = false
                // Sends the author's id with the requested new state. For example, isFollowing =
                // true emits (id, false), meaning unfollow.
                followClicksRelay.accept(item.post.user.id to !isFollowing)
            }
        }
    }

    private fun bindPeekButton(item: WallPostListItem, holder: WallPostViewHolder) {
        // btnPeek is nullable, so every access uses ?. and the whole section does nothing when the
        // holder has no peek button.
        holder.btnPeek?.text = holder.itemView.context.getString(
            if (item.peeking) R.string.wall_option_unpeek else R.string.wall_option_peek
        )

        // Peek is offered only on flagged posts that the viewer owns or has flagged themselves.
        holder.btnPeek?.setVisibleOrGone(item.post.isFlagged && (item.post.isOwnedBy(item.currentUserId) || item.isFlaggedByMe))

        holder.btnPeek?.setOnClickListener { peekClicksRelay?.accept(item) }
    }

    private fun bindLikes(item: WallPostListItem, holder: WallPostViewHolder) {
        holder.btnLike.isSelected = item.isLikedByMe
        holder.btnLike.setVisibleOrGone(!item.post.isFlagged)
        holder.btnLike.isEnabled = true
        holder.btnLikeCount.setVisibleOrGone(item.post.shouldShowLikeCount())
        holder.btnLikeCount.text = item.post.likeCount().toString()

        // Disabling on tap stops repeated emissions until the next bind re-enables the button.
        holder.btnLike.setOnClickListener {
            holder.btnLike.isEnabled = false
            likeClicksRelay.accept(item)
        }
        holder.btnLikeCount.setOnClickListener { likeCountClicksRelay.accept(item.post) }
    }

    private fun bindComments(item: WallPostListItem, holder: WallPostViewHolder) {
        holder.tvCommentCount.text = item.post.posts.size.toString()
        holder.tvCommentCount.setVisibleOrGone(item.post.shouldShowCommentCount())
        holder.btnComment.setVisibleOrGone(!item.post.isFlagged)
        holder.btnComment.setOnClickListener { commentClicksRelay.accept(item.post) }
    }

    private fun bindOptions(item: WallPostListItem, holder: WallPostViewHolder) {
        // INVISIBLE keeps the button's space in the layout. Options are hidden for wall experts,
        // and for flagged posts the viewer neither owns nor flagged. For example, a flagged post
        // owned by the viewer keeps its options.
        if (item.isWallExpert || (item.post.isFlagged && !item.isOwned && !item.isFlaggedByMe)) {
            holder.btnOptions.visibility = View.INVISIBLE
            holder.btnOptions.setOnClickListener(null)
        } else {
            holder.btnOptions.visibility = View.VISIBLE
            holder.btnOptions.setOnClickListener { optionsClickRelay.accept(item) }
        }
    }

    private fun bindLocation(item: WallPostListItem, holder: WallPostViewHolder) {
        holder.tvUserLocation.text = item.post.user.locationName()
        // locationName() is read twice: once for the text and once for the null check that hides
        // the field, which is also hidden on flagged posts.
        holder.tvUserLocation.setVisibleOrGone(!item.post.isFlagged && item.post.user.locationName() != null)
    }

    private fun bindPostImage(item: WallPostListItem, holder: WallPostViewHolder) {
        // The attachment is hidden when the URL is null or blank, or when the post is flagged and
        // not being peeked. setImageResource(0) drops the drawable from the previous binding.
        if (item.post.photo?.url.isNullOrBlank() || (item.post.isFlagged && !item.peeking)) {
            holder.imgAttached.setVisibleOrGone(false)
            holder.imgAttached.setImageResource(0)
            holder.imgAttached.setOnClickListener(null)
        } else {
            holder.imgAttached.setVisibleOrGone(true)
            Glide.with(holder.itemView)
                .load(item.post.photo!!.url)
                .transform(
                    CenterCrop(),
                    RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.corner_radius))
                )
                .into(holder.imgAttached)
            // The post id gives each image a distinct transition name, which the receiver of
            // ImageClickPayload can use for a shared-element transition.
            holder.imgAttached.transitionName = item.post.id.toString()
            holder.imgAttached.setOnClickListener {
                // The !! calls depend on the URL having passed the blank check above when the row
                // was bound.
                imageClicksRelay.accept(ImageClickPayload(item.post.photo!!.url!!, holder.imgAttached))
            }
        }
    }

    private fun bindTags(post: Post, holder: WallPostViewHolder, showTags: Boolean) {
        val taggedUsers = post.taggedUsers
        // With no tags the text is also cleared, so a recycled row shows no stale names if it
        // later becomes visible.
        if (taggedUsers.isEmpty()) {
            holder.tvTags.setVisibleOrGone(false)
            holder.tvTags.setOnClickListener(null)
            holder.tvTags.text = ""
        } else {
            holder.tvTags.setVisibleOrGone(showTags)
            holder.tvTags.setOnClickListener { tagsClicksRelay.accept(post) }
            when (taggedUsers.size) {
                0 -> {
                } // No tags
                1 -> holder.tvTags.text = MarkupUtil.fromHtml(
                    holder.itemView.resources.getString(R.string.wall_post_tags_one, taggedUsers[0].name)
                )
                2 -> holder.tvTags.text = MarkupUtil.fromHtml(
                    holder.itemView.resources.getString(R.string.wall_post_tags_two, taggedUsers[0].name, taggedUsers[1].name)
                )
                else -> holder.tvTags.text = MarkupUtil.fromHtml(
                    holder.itemView.resources.getString(R.string.wall_post_tags_many, taggedUsers[0].name, taggedUsers.size - 1)
                )
            }
        }
    }

    /**
     * The resource card is shown only when the post has a resource and is not flagged. A null
     * title or content becomes empty text.
     */
    private fun bindResource(post: Post, holder: WallPostViewHolder) {
        if (post.hasResource() && !post.isFlagged) {
            holder.lytResource.setVisibleOrGone(true)
            holder.tvResourceName.text = post.postableTitle?.formatHtml() ?: ""
            holder.tvResourceContent.text = post.postableContent?.formatHtml() ?: ""
            Glide.with(holder.itemView)
                .load(post.postableImage)
                .transform(
                    CenterCrop(),
                    RoundedCorners(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.corner_radius))
                )
                .into(holder.imgResourceImage)
            holder.lytResource.setOnClickListener {
                resourceClicksRelay.accept(post)
            }
        } else {
            holder.lytResource.setVisibleOrGone(false)
            holder.lytResource.setOnClickListener(null)
        }
    }

    private fun setupForAccessibility(item: WallPostListItem, holder: WallPostViewHolder) {
        with(holder.itemView) {
            val context = holder.itemView.context

            // Flagged posts get a generic description, so the author's name is not read aloud.
            contentDescription = if (item.post.isFlagged) {
                context.getString(R.string.description_flagged_post)
            } else {
                String.format(
                    context.getString(R.string.description_user_post),
                    item.post.userName()
                )
            }

            holder.tvTime.contentDescription = item.post.formattedTimeDescription(context)

            holder.btnLike.contentDescription = context.getString(if (holder.btnLike.isSelected) R.string.description_remove_like else R.string.description_like)

            // getQuantityString picks the plural form from the like count, and String.format then
            // fills in the same number. For example, 1 selects the singular wording.
            holder.btnLikeCount.contentDescription = String.format(
                context.resources.getQuantityString(R.plurals.description_likes, item.post.likeCount()),
                item.post.likeCount()
            )

            holder.btnComment.contentDescription = String.format(
                context.resources.getQuantityString(R.plurals.description_comments, item.post.commentCount()),
                item.post.commentCount()
            )
        }
    }

    /**
     * Carries the image URL together with the view that was tapped, so the receiver can animate
     * from that view.
     */
    data class ImageClickPayload(val url: String, val imageView: ImageView)
}
