/*
 * Post is a feed post model built from one of three sources: a local post query with nested
 * replies and tagged users, a local comment query that carries no work, replies, tags or resource
 * text, or a remote post. The query methods derive counts, ownership, flag and like state from the
 * stored user, likes and reply list. Each with* method returns a copy that adds resource text or
 * work details and leaves the receiver unchanged.
 */
package com.selvovia.woa.data.posts

import android.content.Context
import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.posts.local.PostCommentQueryWrapper
import com.selvovia.woa.data.posts.local.PostQueryWrapper
import com.selvovia.woa.data.posts.remote.RemotePost
import com.selvovia.woa.data.resources.ContentLike
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.util.extensions.timeSpanContentDescription
import com.selvovia.woa.util.extensions.timeSpanDescription
import org.threeten.bp.Instant

data class Post (
    val id: PostId,
    val parentPostId: PostId?,
    val content: String,
    val createdAt: Instant,
    @Serialize
    val isFlagged: Boolean,
    @Serialize
    val flaggedBy: UserId?,

    val user: User,
    val photo: Image?,
    @Serialize
    var work: GalleryWork?,

    val postableId: Long?,
    val postableType: PostableType?,
    val postableTitle: String? = null,
    val postableContent: String? = null,
    val postableImage: String? = null,

    val likes: List<ContentLike>,

    val posts: List<Post>,

    val taggedUsers: List<PostAttachedUser>,
) {
    /**
     * Null content becomes an empty string, and stored work is wrapped in GalleryWork. Replies are
     * converted by calling this constructor again on each nested wrapper, so nested rows become
     * nested posts.
     */
    constructor(wrapper: PostQueryWrapper) : this(
        wrapper.post.id,
        wrapper.post.parentPostId,
        wrapper.post.content ?: "",
        wrapper.post.createdAt,
        wrapper.post.isFlagged,
        wrapper.post.flaggedBy,
        wrapper.post.user,
        wrapper.post.photo,
        wrapper.post.work?.let { GalleryWork(it) },
        wrapper.post.postableId,
        wrapper.post.postableType,
        wrapper.post.postableTitle,
        wrapper.post.postableContent,
        wrapper.post.postableImage,
        wrapper.likes.map { ContentLike(it) },
        wrapper.posts.map { Post(it) },
        wrapper.taggedUsers.map { PostAttachedUser(it) },
    )

    /**
     * Work, resource title, content and image, replies and tags are always null or empty here, so
     * for these posts commentCount() is 0 and shouldShowCommentCount() is false.
     */
    constructor(wrapper: PostCommentQueryWrapper) : this(
        wrapper.post.id,
        wrapper.post.parentPostId,
        wrapper.post.content ?: "",
        wrapper.post.createdAt,
        wrapper.post.isFlagged,
        wrapper.post.flaggedBy,
        wrapper.post.user,
        wrapper.post.photo,
        null,
        wrapper.post.postableId,
        wrapper.post.postableType,
        null,
        null,
        null,
        wrapper.likes.map { ContentLike(it) },
        listOf(),
        listOf(),
    )

    /**
     * Null remote replies give an empty list. Resource title, content and image start as null
     * until withTip or withRecipe fills them.
     */
    constructor(post: RemotePost) : this(
        post.id,
        post.parentPostId,
        post.content,
        post.createdAt.toInstant(),
        post.isFlagged,
        post.flaggedBy,
        post.user,
        post.photo,
        post.work,
        post.postableId,
        post.postableType,
        null,
        null,
        null,
        post.likes.map { ContentLike(it) },
        post.posts?.map { Post(it) } ?: emptyList(),
        post.taggedUsers.map { PostAttachedUser(it) },
    )

    fun likeCount(): Int {
        return likes.size
    }

    /**
     * Counts only direct replies in posts, not replies nested inside them.
     */
    fun commentCount(): Int {
        return posts.size
    }

    fun userName(): String {
        return user.fullName()
    }

    fun userAvatar(): String? {
        return user.imageUrl()
    }

    fun formattedTime(): String {
        return createdAt.timeSpanDescription()
    }

    fun formattedTimeDescription(context: Context): String {
        return createdAt.timeSpanContentDescription(context)
    }

    fun isOwnedBy(userId: UserId): Boolean {
        return userId == user.id
    }

    /**
     * Needs both the flag and a matching flaggedBy, so a flagged post whose flaggedBy is null
     * returns false for every user.
     */
    fun isFlaggedBy(userId: UserId): Boolean {
        return isFlagged && userId == this.flaggedBy
    }

    fun isLikedBy(userId: UserId): Boolean {
        return likes.any { it.userId == userId }
    }

    /**
     * If one user has several likes, the first one in the list is returned.
     */
    fun getLike(userId: UserId): ContentLike? {
        return likes.firstOrNull { it.userId == userId }
    }

    /**
     * Flagging hides the count even when likes exist: 3 likes with isFlagged true gives false.
     */
    fun shouldShowLikeCount(): Boolean {
        return likeCount() > 0 && !isFlagged
    }

    fun shouldShowCommentCount(): Boolean {
        return !isFlagged && posts.isNotEmpty()
    }

    /**
     * A post with an id but no type, or the reverse, counts as having no resource.
     */
    fun hasResource(): Boolean {
        return postableId != null && postableType != null
    }

    /**
     * Only the display fields change; postableId and postableType are kept as they are.
     */
    fun withTip(tip: CustomContent): Post {
        return copy(
            postableTitle = tip.title,
            postableContent = tip.summaryHtml,
            postableImage = tip.imageUrl,
        )
    }

    fun withRecipe(recipe: RemoteRecipe): Post {
        return copy(
            postableTitle = recipe.title,
            postableContent = recipe.description,
            postableImage = recipe.imageUrl,
        )
    }

    fun isFollowing(userIds: List<UserId>): Boolean {
        return userIds.any { it == user.id }
    }

    /**
     * Only an existing work is updated. If work is null, the copy also has null work. A null title
     * from the given work becomes an empty string, while description is copied as given, null
     * included.
     */
    fun withWork(work: Work): Post {
        return copy(
            work = this.work?.copy(title = work.title ?: "", description = work.description),
        )
    }
}
