/*
 * Keeps one-shot events as LiveData of LiveEvent, so a screen that observes again after a
 * configuration change does not repeat a navigation or a dialog. The options flow runs in two
 * steps. First, onOptionsClicked stores the post and, once the current user id arrives, emits
 * which action the dialog offers. Then the dialog's choice comes back through deletePost,
 * reportPost or unreportPost, which pair it with the stored post in optionSelectedEvents. Followed
 * users load at creation and reload after each follow or unfollow, and followedUsersListItems
 * follows them. Every subscription is added to disposables and delivers on the main thread.
 */
package com.selvovia.woa.presentation.wall

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostableType
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.alert.PostOptionsParentViewModel
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.wall.following.AllFollowingListItem
import com.selvovia.woa.presentation.wall.following.FollowedUserListItem
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Shared by every screen of the wall graph: the tabs, the post lists and the post details. It
 * routes navigation and post option events between them and keeps the users the current user
 * follows.
 */
class WallViewModel(application: Application) : PostAttachedUsersDialogControllerViewModel(application), PostOptionsParentViewModel {

    /**
     * Carries only the post's id, together with the openKeyboard flag from onPostSelected.
     */
    data class PostEvent(val postId: Long, val openKeyboard: Boolean)

    /**
     * Set by inject() in init. Reading it before then throws UninitializedPropertyAccessException,
     * which is why inject() runs before the loads.
     */
    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    /**
     * Has no value until composeShouldShow is called, so observers get nothing before that.
     */
    private val _composeButtonVisible = MutableLiveData<Boolean>()
    val composeButtonVisible: LiveData<Boolean> get() = _composeButtonVisible

    private val _composeEvents = MutableLiveData<LiveEvent<Unit>>()
    val composeEvents: LiveData<LiveEvent<Unit>> get() = _composeEvents

    private val _postCreatedEvents = MutableLiveData<LiveEvent<Unit>>()
    val postCreatedEvents: LiveData<LiveEvent<Unit>> get() = _postCreatedEvents

    private val _postDetailsEvents = MutableLiveData<LiveEvent<PostEvent>>()
    val postDetailsEvents: LiveData<LiveEvent<PostEvent>> get() = _postDetailsEvents

    /**
     * Carries the post's postableId, not the post id.
     */
    private val _tipNavEvents = MutableLiveData<LiveEvent<Long>>()
    val tipNavEvents: LiveData<LiveEvent<Long>> get() = _tipNavEvents

    private val _recipeNavEvents = MutableLiveData<LiveEvent<Long>>()
    val recipeNavEvents: LiveData<LiveEvent<Long>> get() = _recipeNavEvents

    /**
     * Each load replaces the whole list; nothing edits it in place.
     */
    private val _followedUsers = MutableLiveData<List<User>>()
    val followedUsers: LiveData<List<User>> get() = _followedUsers

    /**
     * One row per followed user after the "view all" row; empty when nobody is followed.
     */
    val followedUsersListItems: LiveData<List<ListItem>> = Transformations.map(_followedUsers) { users ->
        if (users.isEmpty()) emptyList() else listOf<ListItem>(AllFollowingListItem()) + users.map { FollowedUserListItem(it) }
    }

    /**
     * The action the dialog should offer, as chosen in onOptionsClicked, paired with the post type
     * the caller gave.
     */
    private val _optionsDialogEvents = MutableLiveData<LiveEvent<Pair<PostOptionsDialog.Action, PostOptionsDialog.PostType>>>()
    val optionsDialogEvents: LiveData<LiveEvent<Pair<PostOptionsDialog.Action, PostOptionsDialog.PostType>>> get() = _optionsDialogEvents

    private val _optionSelectedEvents = MutableLiveData<LiveEvent<Pair<Post, PostOptionsDialog.Action>>>()
    val optionSelectedEvents: LiveData<LiveEvent<Pair<Post, PostOptionsDialog.Action>>> get() = _optionSelectedEvents

    private val _locationFilterVisible = MutableLiveData<Boolean>()
    val locationFilterVisible: LiveData<Boolean> get() = _locationFilterVisible

    /**
     * Set only when the promotion has a label, so a promotion without one keeps the last label
     * shown.
     */
    private val _locationFilterLabel = MutableLiveData<String>()
    val locationFilterLabel: LiveData<String> get() = _locationFilterLabel

    /**
     * The post whose options dialog was opened last; the dialog's choice applies to it.
     */
    private var postForOptions: Post? = null

    /**
     * Followed users are loaded first thing, because the post details screen needs them before
     * it can show its post.
     */
    init {
        inject()

        // Both requests start at once and may finish in either order; each one writes only its own
        // LiveData.
        loadFollowedUsers()
        loadPromotion()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun composeShouldShow(show: Boolean) {
        _composeButtonVisible.value = show
    }

    fun onComposeClicked() {
        _composeEvents.newEvent()
    }

    fun onPostCreated() {
        _postCreatedEvents.newEvent()
    }

    /**
     * For example, post 42 with openKeyboard true emits PostEvent(42, true).
     */
    fun onPostSelected(post: Post, openKeyboard: Boolean) {
        _postDetailsEvents.newEvent(PostEvent(post.id, openKeyboard))
    }

    /**
     * Opens the tip or recipe the post shares; posts without one do nothing.
     */
    fun onResourceClicked(post: Post) {
        // A post with a null postableId returns here, whatever its type; a TIP with postableId 7
        // emits 7 on tipNavEvents.
        val id = post.postableId ?: return
        when (post.postableType) {
            PostableType.TIP -> _tipNavEvents.newEvent(id)
            PostableType.RECIPE -> _recipeNavEvents.newEvent(id)
            else -> Unit
        }
    }

    fun onFollowClicked(userId: Long, follow: Boolean) {
        // After the change succeeds, the whole followed list is fetched again rather than edited
        // locally. If either the change or the fetch fails, the error is logged and followedUsers
        // keeps its old list.
        val request = if (follow) postsRepository.followUser(userId) else postsRepository.unfollowUser(userId)
        request.andThen(userRepository.fetchCurrentUserId())
            .flatMap { postsRepository.fetchFollowedUsers(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _followedUsers.value = it }, ::logException)
            .addTo(disposables)
    }

    /**
     * An own post can be deleted, a post this user reported can be unreported, any other post can
     * be reported.
     */
    fun onOptionsClicked(post: Post, type: PostOptionsDialog.PostType) {
        // Stored before the user id lookup, so the dialog's later choice finds it even though the
        // action is decided asynchronously.
        postForOptions = post
        userRepository.fetchCurrentUserId()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userId ->
                val action = when {
                    // Ownership is checked first, so an own post that the user has also flagged is
                    // offered DELETE, not UNREPORT.
                    post.isOwnedBy(userId) -> PostOptionsDialog.Action.DELETE
                    post.isFlaggedBy(userId) -> PostOptionsDialog.Action.UNREPORT
                    else -> PostOptionsDialog.Action.REPORT
                }
                _optionsDialogEvents.newEvent(action to type)
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * The three overrides differ only in the action they pair with postForOptions.
     */
    override fun deletePost() = optionSelected(PostOptionsDialog.Action.DELETE)

    override fun reportPost() = optionSelected(PostOptionsDialog.Action.REPORT)

    override fun unreportPost() = optionSelected(PostOptionsDialog.Action.UNREPORT)

    override fun editPost() {
    }

    private fun optionSelected(action: PostOptionsDialog.Action) {
        // Emits nothing when no options dialog has been opened yet. The post is never cleared, so
        // every later choice applies to the same post until the next onOptionsClicked.
        postForOptions?.let { _optionSelectedEvents.newEvent(it to action) }
    }

    private fun loadFollowedUsers() {
        // The same chain as onFollowClicked, without the follow change first.
        userRepository.fetchCurrentUserId()
            .flatMap { postsRepository.fetchFollowedUsers(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _followedUsers.value = it }, ::logException)
            .addTo(disposables)
    }

    private fun loadPromotion() {
        // locationFilterVisible follows the promotion's locationEnabled on each successful load;
        // on failure both filter values stay unset.
        promotionRepository.loadPromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ promotion ->
                _locationFilterVisible.value = promotion.locationEnabled
                promotion.childLocationLabel?.let { _locationFilterLabel.value = it }
            }, ::logException)
            .addTo(disposables)
    }
}
