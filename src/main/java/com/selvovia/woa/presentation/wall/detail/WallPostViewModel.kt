/*
 * Drives a screen that shows one wall post followed by its replies. On creation it loads the
 * current user and subscribes to cached changes of the post, and it rebuilds the list on every
 * emission. User actions go through the repositories: commenting, liking, reporting and deleting.
 * Likes and flags write the returned post back into the post cache. One-shot events then tell the
 * view to close the keyboard, confirm a comment or finish. Every subscription is added to the
 * inherited disposables.
 */
package com.selvovia.woa.presentation.wall.detail

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.resources.PostListItem
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * postId is the post being shown: the post whose changes are observed, the parent of new comments,
 * and the id compared against to decide whether the screen should finish.
 */
class WallPostViewModel(application: Application, val postId: Long) : PostAttachedUsersDialogControllerViewModel(application) {

    private val listData = MutableLiveData<List<WallableListItem>>()
    val list: LiveData<List<WallableListItem>> get() = listData

    private val _closeKeyboardEvents = MutableLiveData<LiveEvent<Unit>>()
    val closeKeyboardEvents: LiveData<LiveEvent<Unit>> get() = _closeKeyboardEvents

    private val _commentPostedEvents = MutableLiveData<LiveEvent<Unit>>()
    val commentPostedEvents: LiveData<LiveEvent<Unit>> get() = _commentPostedEvents

    private val _finishEvents = MutableLiveData<LiveEvent<Unit>>()
    val finishEvents: LiveData<LiveEvent<Unit>> get() = _finishEvents

    /**
     * inject() must run first because both calls below use injected repositories.
     */
    init {
        inject()

        fetchUser()
        subscribeToPostUpdates(postId)
    }

    /**
     * Set asynchronously by fetchUser; list building and liking read it, so they need the load to
     * have finished.
     */
    private lateinit var user: User

    /**
     * Has no value until followedUsersUpdated is called, and composeListItems reads it on every
     * post emission.
     */
    private lateinit var followedUserIds: List<Long>

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Only parent items (parentPostId null) are rebuilt so their following flag matches the new
     * list; replies pass through unchanged, and nothing happens while the list is still null.
     */
    fun followedUsersUpdated(users: List<User>) {
        followedUserIds = users.map(User::id)

        listData.value = listData.value?.map {
            if (it.post.parentPostId == null) {
                WallPostParentListItem(it.post, it.currentUserId, it.post.user.isWallExpert, it.post.isFollowing(followedUserIds))
            } else it
        }
    }

    /**
     * The comment is created against the id of the promotion loaded first; only after that
     * succeeds are the keyboard-close and comment-posted events fired.
     */
    fun onPostCommentClick(comment: CharSequence) {
        promotionRepository.loadPromotion()
            .flatMap { postsRepository.createWallPostComment(it.id, comment.toString(), postId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                newEvent(_closeKeyboardEvents)
                newEvent(_commentPostedEvents)
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Toggles the like: for a post the user already likes, shouldLike is false and the existing
     * like's id is passed so it can be removed; otherwise 0 is passed because no like exists.
     */
    fun onLikeClicked(post: Post) {
        val shouldLike = !post.isLikedBy(user.id)
        val like = post.getLike(user.id)
        postsRepository.updateLikeStatus(post, shouldLike, like?.id ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ post ->
                updatePost(post)
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Actions other than delete, report and unreport are ignored.
     */
    fun postOptionSelected(data: Pair<Post, PostOptionsDialog.Action>) {
        val (post, action) = data

        when (action) {
            PostOptionsDialog.Action.DELETE -> deletePost(post.id)
            PostOptionsDialog.Action.REPORT -> flagPost(post.id, true)
            PostOptionsDialog.Action.UNREPORT -> flagPost(post.id, false)
            else -> { /* Do nothing */ }
        }
    }

    fun onLikeUpdated(post: Post) {
        updatePost(post)
    }

    private fun fetchUser() {
        userRepository.loadCurrentUser()
            .subscribe({ user = it }, ::logException)
            .addTo(disposables)
    }

    private fun subscribeToPostUpdates(id: Long) {
        postsRepository.observePostChanges(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                composeListItems(it)
            }
            .addTo(disposables)
    }

    /**
     * The parent item comes first, then replies in ascending createdAt order; replies created at
     * 10 and 5 appear as 5, then 10.
     */
    private fun composeListItems(post: Post) {
        mutableListOf<WallableListItem>().apply {

            // Add parent post
            add(
                WallPostParentListItem(
                    post = post,
                    currentUserId = user.id,
                    isWallExpert = post.user.isWallExpert,
                    isFollowing = post.isFollowing(followedUserIds)
                )
            )

            // Add child posts
            addAll(post.posts.sortedBy(Post::createdAt).map {
                PostListItem(
                    post = it,
                    currentUserId = user.id
                )
            })

        }.apply { listData.value = this }
    }

    private fun updatePost(post: Post) {
        postsRepository
            .updateCachedPost(post)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Flags the cached copy and caches the result. Only reporting (flag true) the post this screen
     * shows finishes it; unreporting, or reporting a reply, leaves the screen open.
     */
    private fun flagPost(postId: Long, flag: Boolean) {
        postsRepository
            .getCachedPost(postId)
            .flatMap { postsRepository.flagPost(it, user.id, flag) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { updatePost(it) }
            .subscribe({
                if (this.postId == postId && flag) {
                    newEvent(_finishEvents)
                }
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * The cached copy is removed in doOnSuccess, before observeOn, so that step runs off the main
     * thread. The screen finishes only when the deleted post is the one it shows.
     */
    private fun deletePost(postId: Long) {
        postsRepository
            .deletePost(postId)
            .doOnSuccess { postsRepository.deleteCachedPost(postId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (this.postId == postId) {
                    newEvent(_finishEvents)
                }
            }, ::logException)
            .addTo(disposables)
    }
}
