/*
 * Fills one post row from a PostListItem, hiding the author and body of a flagged post unless the
 * item is peeking, and sends every user action out through the relays given to the constructor.
 * bindView sets the text, visibility, accessibility descriptions and click listeners, and leaves
 * the body text to bindContent. A like tap runs the update through PostsRepository, with the
 * subscription held in the holder's disposables, and publishes the returned post as a fresh
 * PostListItem on likeUpdateRelay. createViewHolder supplies the holders that bindView fills.
 */
package com.selvovia.woa.presentation.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.setTextContainingLink
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.getThemeColor
import com.jakewharton.rxrelay2.Relay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import com.selvovia.woa.data.posts.PostsRepository

/**
 * peekClicksRelay is the only optional relay; when it is null the peek link in a reported post
 * does nothing.
 */
class PostBinder(
    viewType: Int,
    private val optionsClickRelay: Relay<WallableListItem>,
    private val likeUpdateRelay: Relay<WallableListItem>,
    private val likeCountClicksRelay: Relay<Post>,
    private val userDetailsClicksRelay: Relay<User>,
    private val peekClicksRelay: Relay<PostListItem>? = null
) : ListItemBinder<PostListItem, PostViewHolder>(viewType) {

    override fun bindView(item: PostListItem, holder: PostViewHolder) {
        // A flagged post is masked unless the item is peeking, so a flagged post with peeking =
        // true shows its real avatar and name.
        val shouldShowReportedContent = item.post.isFlagged && !item.peeking
        // The holder is reused, so the previous avatar request is cleared first; a masked post or
        // one with no avatar URL is left with an empty image.
        Glide.with(holder.itemView).clear(holder.imgAvatar)
        if (!shouldShowReportedContent) {
            item.post.userAvatar()?.let { avatarUrl ->
                Glide.with(holder.itemView)
                    .load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.imgAvatar)
            }
        }
        val userName = if (shouldShowReportedContent) {
            holder.itemView.context.resources.getString(R.string.flagged_user)
        } else {
            item.post.userName()
        }
        bindContent(item, holder)
        holder.txtUserName.text = userName
        holder.txtTime.text = item.post.formattedTime()
        holder.btnLike.isSelected = item.isLikedByMe
        holder.btnLikeCount.text = item.post.likeCount().toString()
        // The like button is hidden for every flagged post, even while peeking, while the count
        // follows the post's own shouldShowLikeCount rule.
        holder.btnLike.setVisibleOrGone(!item.post.isFlagged)
        holder.btnLikeCount.setVisibleOrGone(item.post.shouldShowLikeCount())

        // Accessibility
        holder.itemView.apply {
            contentDescription = if (shouldShowReportedContent) {
                context.getString(R.string.description_flagged_post)
            } else {
                val string = context.getString(R.string.description_user_post)
                String.format(string, item.post.userName())
            }
        }

        holder.txtTime.apply {
            contentDescription = item.post.formattedTimeDescription(context)
        }
        holder.btnLike.apply {
            // isSelected was set from item.isLikedByMe above, so the spoken action matches what a
            // tap will do.
            contentDescription = if (isSelected) {
                context.getString(R.string.description_remove_like)
            } else {
                context.getString(R.string.description_like)
            }
        }

        holder.btnLikeCount.apply {
            // The plural form is picked by the count and then the same count is put into the
            // string.
            contentDescription = context.resources
                .getQuantityString(R.plurals.description_likes, item.post.likeCount())
                .format(item.post.likeCount())
        }

        // Options are hidden only for a post that is flagged, not owned and not flagged by me;
        // INVISIBLE keeps its space, and clearing the listener stops a reused row from firing for
        // an earlier item.
        if (!item.post.isFlagged || item.isOwned || item.isFlaggedByMe) {
            holder.btnOptions.visibility = View.VISIBLE
            holder.btnOptions.setOnClickListener {
                optionsClickRelay.accept(item)
            }
        } else {
            holder.btnOptions.visibility = View.INVISIBLE
            holder.btnOptions.setOnClickListener(null)
        }

        holder.btnLike.setOnClickListener {
            // A new repository is built on each tap, and the subscription goes into
            // holder.disposables so it can be disposed with the holder.
            val repository = PostsRepository(holder.itemView.context)
            repository
                .updateLikeStatus(
                    post = item.post,
                    like = !item.isLikedByMe, // inverse
                    likeId = item.getMyLike()?.id ?: 0
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The button stays disabled while the request runs; doAfterTerminate enables
                    // it again on success or error alike.
                    holder.btnLike.isEnabled = false
                }
                .doAfterTerminate {
                    holder.btnLike.isEnabled = true
                }
                .subscribe({ post ->
                    likeUpdateRelay.accept(
                        PostListItem(
                            post = post,
                            currentUserId = item.currentUserId,
                            peeking = item.peeking
                        )
                    )
                }, {
                    // A failure is only logged, so the row keeps its old like state.
                    logException(it)
                })
                .addTo(holder.disposables)
        }

        // Avatar and name open the user's details only when the author is shown; when masked, both
        // listeners are cleared, the name is disabled and the avatar is left out of accessibility.
        if (!shouldShowReportedContent) {
            holder.imgAvatar.setOnClickListener {
                userDetailsClicksRelay.accept(item.post.user)
            }
            holder.txtUserName.setOnClickListener {
                userDetailsClicksRelay.accept(item.post.user)
            }
            holder.imgAvatar.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            holder.txtUserName.isEnabled = true
        } else {
            holder.imgAvatar.setOnClickListener(null)
            holder.txtUserName.setOnClickListener(null)
            holder.imgAvatar.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            holder.txtUserName.isEnabled = false
        }

        // The count listener is set on every bind, even when the count is hidden.
        holder.btnLikeCount.setOnClickListener {
            likeCountClicksRelay.accept(item.post)
        }
    }

    /**
     * Picks the body text: the content for an unflagged post, a reported placeholder for someone
     * else's flagged post, and for my own flagged post a formatted line with a peek or unpeek link
     * whose body is the content while peeking, else the placeholder.
     */
    private fun bindContent(item: PostListItem, holder: PostViewHolder) {
        val context = holder.itemView.context
        if (!item.post.isFlagged) {
            holder.txtContent.text = item.post.content
        } else if (!item.isOwned) {
            holder.txtContent.text = context.getString(R.string.post_reported)
        } else {
            val action = context.getString(
                if (item.peeking) R.string.wall_option_unpeek else R.string.wall_option_peek
            )
            val base = context.getString(R.string.wall_reported_post_format)
            holder.txtContent.setTextContainingLink(
                text = String.format(
                    base,
                    if (item.peeking) item.post.content else context.getString(R.string.post_reported),
                    action
                ),
                linkText = action,
                linkColor = getThemeColor(
                    context,
                    android.R.attr.textColorLink
                )
            ) {
                // Emits the item itself, so the receiver can flip its peeking state.
                peekClicksRelay?.accept(item)
            }
        }
    }

    /**
     * The view is inflated with attachToRoot = false because the list attaches it itself.
     */
    override fun createViewHolder(parent: ViewGroup): PostViewHolder =
        PostViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_post, parent, false
            )
        )
}
