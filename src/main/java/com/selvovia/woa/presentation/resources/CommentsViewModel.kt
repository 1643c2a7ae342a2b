/*
 * Backs a screen listing the comments on one piece of content, identified by an id and a type
 * string. setContent loads the posts together with the current user id into PostListItem rows on
 * the main thread. Later actions patch that cached list in place rather than reloading it: liking,
 * peeking, reporting, deleting and creating. The options flow runs in two steps: onOptionsClick
 * remembers the item and emits an action, and the dialog's no-argument callbacks then act on that
 * remembered item. Every subscription is added to disposables.
 */
package com.selvovia.woa.presentation.resources

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.alert.PostOptionsParentViewModel
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class CommentsViewModel(application: Application) : PostAttachedUsersDialogControllerViewModel(application), PostOptionsParentViewModel {

    @Inject
    lateinit var postsRepository: PostsRepository

    val posts: LiveData<List<PostListItem>> get() = postsData
    private val postsData = MutableLiveData<List<PostListItem>>()

    /**
     * Set only by onOptionsClick; reportPost, deletePost and unreportPost do nothing while it is
     * null.
     */
    private var latestPostForOptionsDialog: WallableListItem? = null
    /**
     * Null until setContent runs, and onPostClick silently ignores clicks while either this or
     * contentType is null.
     */
    private var contentId: Long? = null
    private var contentType: String? = null

    val postButtonState: LiveData<Boolean> get() = postButtonStateData
    private val postButtonStateData = MutableLiveData<Boolean>()

    val optionsEvent: LiveData<LiveEvent<PostOptionsDialog.Action>> get() = optionsData
    private val optionsData = MutableLiveData<LiveEvent<PostOptionsDialog.Action>>()

    val newPostAddedEvent: LiveData<LiveEvent<Boolean>> get() = newPostData
    private val newPostData = MutableLiveData<LiveEvent<Boolean>>()


    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    override fun reportPost() {
        latestPostForOptionsDialog?.let { reportPost(it) }
    }

    override fun deletePost() {
        latestPostForOptionsDialog?.let { deletePost(it.post) }
    }

    override fun editPost() {

    }

    override fun unreportPost() {
        latestPostForOptionsDialog?.let { reportPost(it, false) }
    }

    fun setContent(id: Long, type: String) {
        loadPosts(id, type)

        this.contentId = id
        this.contentType = type
    }

    fun onOptionsClick(postItem: WallableListItem) {
        latestPostForOptionsDialog = postItem
        // Ownership is checked first, so a post that the user both owns and has flagged offers
        // DELETE, not UNREPORT.
        optionsData.value = when {
            postItem.isOwned -> LiveEvent(PostOptionsDialog.Action.DELETE)
            postItem.isFlaggedByMe -> LiveEvent(PostOptionsDialog.Action.UNREPORT)
            else -> LiveEvent(PostOptionsDialog.Action.REPORT)
        }
    }

    fun onLikeUpdated(postItem: WallableListItem) {
        updateListItem(postItem)
    }

    fun onPostClick(comment: CharSequence) {
        contentId?.let { contentId ->
            contentType?.let { contentType ->
                createPost(contentId, contentType, comment.toString())
            }
        }
    }

    fun setCommentTextChangeObservable(commentObservable: Observable<CharSequence>) {
        // The post button is enabled exactly when the typed text is non-empty; clearing the text
        // disables it again.
        commentObservable.subscribe { postButtonStateData.value = it.isNotEmpty() }.addTo(disposables)
    }

    /** Peek functions **/
    fun onPeekClicked(item: PostListItem) {
        // Builds a copy with peeking flipped; updateListItem swaps it in for the row that
        // isSameItem matches.
        updateListItem(PostListItem(item.post, item.currentUserId, !item.peeking))
    }

    /** Private functions... **/
    private fun loadPosts(contentId: Long, contentType: String) {
        // Both requests must succeed before the list is published; if either fails, only the
        // exception is logged and posts keeps its previous value.
        Singles.zip(
                postsRepository.fetchPosts(contentId, contentType),
                userRepository.fetchCurrentUserId()
        ) { posts: List<Post>, currentUserId: Long -> posts.map { PostListItem(it, currentUserId) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postsData.value = it }, ::logException)
                .addTo(disposables)
    }

    private fun deletePost(post: Post) {
        postsRepository.deletePost(post.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The row is removed by id only after the repository confirms deletion; if the
                    // list was never loaded it stays null.
                    postsData.value = postsData.value?.filter { it.post.id != post.id }
                }, ::logException)
                .addTo(disposables)
    }

    private fun reportPost(post: WallableListItem, report: Boolean = true) {
        // Reporting sets isFlagged and records the current user in flaggedBy; unreporting clears
        // both, so flaggedBy becomes null.
        postsRepository.updatePost(post.post.copy(isFlagged = report, flaggedBy = if (report) post.currentUserId else null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateListItem(PostListItem(it, post.currentUserId)) }, ::logException)
                .addTo(disposables)
    }

    private fun updateListItem(postListItem: WallableListItem) {
        // Replaces only matching rows and leaves the rest untouched; when the list is still null
        // nothing is published. A matching argument is cast to PostListItem.
        postsData.value = postsData.value?.map { if (it.isSameItem(postListItem)) postListItem as PostListItem else it }
    }

    private fun createPost(contentId: Long, contentType: String, comment: String) {
        // doOnSubscribe disables the button while posting. On success it stays disabled until the
        // comment text observable emits again.
        Singles.zip(
                userRepository.fetchCurrentUserId(),
                postsRepository.createContentComment(contentId, contentType, comment)
        ) { currentUserId: Long, createdPost: Post -> PostListItem(createdPost, currentUserId) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { postButtonStateData.value = false } // disable post button when started posting
                .subscribe({createdPost ->
                    postsData.value = postsData.value?.let { (it + createdPost).sortedByDescending { it.post.createdAt } }
                    // The new post has just been merged and the list re-sorted newest first by
                    // createdAt, so it lands in date order rather than simply at the end; this
                    // event then signals that a post was added.
                    newPostData.value = LiveEvent(true)
                }, {
                    postButtonStateData.value = true // enable post button if error as nothing was posted
                })
                .addTo(disposables)
    }
}
