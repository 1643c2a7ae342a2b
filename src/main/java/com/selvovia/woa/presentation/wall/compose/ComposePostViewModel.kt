/*
 * Backs a post composer screen. It collects the body text, an optional uploaded image and a set of
 * tagged friends, then creates a wall post linked to a loaded promotion. The UI calls the public
 * event methods, which update private fields and push results to MutableLiveData that is exposed
 * as read-only LiveData. Each Rx subscription is observed on the main thread, so LiveData is set
 * with value rather than postValue, and each is added to disposables.
 */
package com.selvovia.woa.presentation.wall.compose

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.file.ImageRepository
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class ComposePostViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var friendshipsRepository: FriendshipRepository

    @Inject
    lateinit var imageRepository: ImageRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    /**
     * Transitions: IDLE goes to UPLOADING and back, LOADING_FRIENDS goes to DISPLAY_FRIENDS, and
     * POSTING ends in POSTED or POST_ERROR. stateData holds no value until the first transition.
     */
    enum class State {
        IDLE, UPLOADING, LOADING_FRIENDS, DISPLAY_FRIENDS, POSTING, POST_ERROR, POSTED
    }

    /**
     * selected marks a pending choice in the tag selector. It is not committed to taggedUserList
     * until onTagUsersDone.
     */
    data class TaggableUserItem(val user: User, val selected: Boolean)

    /**
     * Set only after an upload succeeds and sent with the post. Null means the post has no image.
     */
    private var imageUrl: String? = null
    private var bodyTextValue: String? = null
    private var user: User? = null
    /**
     * Also acts as a friends cache, so the repository is queried only while this list is empty.
     */
    private var friendItems: List<TaggableUserItem> = emptyList()
    private var friendsQueryValue: String = ""
    /**
     * The committed tags. They differ from the selected flags in friendItems while the selector is
     * open.
     */
    private var taggedUserList: List<User> = emptyList()

    private val stateData = MutableLiveData<State>()
    private val postButtonEnabledData = MutableLiveData<Boolean>()
    private val bodyTextData = MutableLiveData<String>()
    private val userImageData = MutableLiveData<String>()
    private val userNameData = MutableLiveData<String>()
    private val postImageData = MutableLiveData<Uri>()
    private val friendsData = MutableLiveData<List<TaggableUserItem>>()
    private val showEmptyFriendsData = MutableLiveData<Boolean>()
    private val friendsQueryData = MutableLiveData<String>()
    private val taggedUsersData = MutableLiveData<List<User>>()
    private val pendingTaggedUsersData = MutableLiveData<List<User>>()
    private val showTagSelectorData = MutableLiveData<Boolean>()
    private val bottomSheetDraggingData = MutableLiveData<Boolean>()

    /**
     * inject must run first, because loadUser reads the lateinit userRepository and would throw if
     * it were not yet assigned.
     */
    init {
        inject()
        loadUser()

        // Seeds observers with no tags and a disabled post button before any text is typed.
        taggedUsersData.value = emptyList()
        postButtonEnabledData.value = false
    }

    val state: LiveData<State>
        get() = stateData
    val postButtonEnabled: LiveData<Boolean>
        get() = postButtonEnabledData
    val bodyText: LiveData<String>
        get() = bodyTextData
    val userImage: LiveData<String>
        get() = userImageData
    val userName: LiveData<String>
        get() = userNameData
    val postImage: LiveData<Uri>
        get() = postImageData
    val friends: LiveData<List<TaggableUserItem>>
        get() = friendsData
    fun shouldShowEmptyFriends(): LiveData<Boolean> = showEmptyFriendsData
    val friendsQuery: LiveData<String>
        get() = friendsQueryData
    val taggedUsers: LiveData<List<User>>
        get() = taggedUsersData
    val pendingTaggedUsers: LiveData<List<User>>
        get() = pendingTaggedUsersData
    val showTagSelector: LiveData<Boolean>
        get() = showTagSelectorData
    val bottomSheetDraggingState: LiveData<Boolean>
        get() = bottomSheetDraggingData

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadUser() {
        userRepository.loadCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUserLoaded, ::logException)
            .addTo(disposables)
    }

    private fun onUserLoaded(user: User) {
        this.user = user
        userNameData.value = user.fullName()
        userImageData.value = user.profile.image.url
    }

    private fun loadFriends() {
        stateData.value = ComposePostViewModel.State.LOADING_FRIENDS

        // Reuses the cached users. If the cache is empty, either on first open or because the user
        // has no friends, it loads from the repository again.
        Single.just(friendItems.map { it.user })
            .flatMap { friends ->
                if (friends.isEmpty()) friendshipsRepository.loadFriends()
                else Single.just(friends)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFriendsLoaded, ::onFriendsLoadError)
            .addTo(disposables)
    }

    private fun onFriendsLoaded(friends: List<User>) {
        stateData.value = State.DISPLAY_FRIENDS

        showEmptyFriendsData.value = friends.isEmpty()

        // Rebuilds each selection from the committed tags by id, so toggles from a canceled
        // session are dropped. For example, with tagged [A] and friends [A, B], A is selected and
        // B is not.
        friendItems = friends.map { TaggableUserItem(it, taggedUserList.any { tagged -> tagged.id == it.id }) }
        pendingTaggedUsersData.value = taggedUserList
        updateFriendsData()
    }

    private fun onFriendsLoadError(e: Throwable) {
        log(e)
    }

    private fun uploadPostImage(uri: Uri) {
        stateData.value = State.UPLOADING
        // doOnSuccess shows the preview only after the upload succeeds. On error both the preview
        // and imageUrl keep their earlier values.
        imageRepository.upload(uri, true)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { postImageData.value = uri }
            .subscribe(::onImageUploaded, ::onImageUploadError)
            .addTo(disposables)
    }

    private fun onImageUploaded(url: String) {
        imageUrl = url
        stateData.value = State.IDLE
    }

    private fun onImageUploadError(e: Throwable) {
        log(e)
        stateData.value = State.IDLE
    }

    private fun commitTagSelections() {
        // Copies every selected item, including ones hidden by the current query filter.
        taggedUserList = friendItems.filter { it.selected }.map { it.user }
        taggedUsersData.value = taggedUserList
    }

    private fun updateFriendsData() {
        // Case-insensitive substring match on the full name with the query trimmed. An empty query
        // keeps every item.
        friendsData.value = friendItems.filter { it.user.fullName().contains(friendsQueryValue.trim(), true) }
    }

    private fun clearQuery() {
        friendsQueryValue = ""
        friendsQueryData.value = ""
    }

    private fun createPost() {
        // Does nothing while no text has been entered. The button state only guards against blank
        // text on the UI side.
        bodyTextValue?.let { bodyText ->
            stateData.value = State.POSTING

            promotionRepository.loadPromotion()
                .flatMap {
                    postsRepository.createWallPost(
                            it.id,
                            bodyText,
                            imageUrl,
                            taggedUserList.map { user -> user.id }
                    )
                }
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPostCreated, ::onPostError)
                .addTo(disposables)
        }
    }

    private fun onPostCreated() {
        stateData.value = State.POSTED
    }

    private fun onPostError(e: Throwable) {
        log(e)
        stateData.value = State.POST_ERROR
    }

    fun onBodyTextChanged(text: String) {
        bodyTextValue = text
        bodyTextData.value = text
        // For example, "  " gives false and "hi" gives true.
        postButtonEnabledData.value = !bodyTextValue.isNullOrBlank()
    }

    fun onPostClicked() {
        createPost()
    }

    fun newImageSelected(uri: Uri) {
        uploadPostImage(uri)
    }

    fun onImageRemoveClicked() {
        // Clearing both fields means a later post carries no image and the preview disappears.
        imageUrl = null
        postImageData.value = null
    }

    fun onTagUsersClicked() {
        loadFriends()
        showTagSelectorData.value = true
    }

    /**
     * taggedUserList is left unchanged. The pending toggles in friendItems are overwritten when
     * the next loadFriends rebuilds them.
     */
    fun onTagUsersCanceled() {
        clearQuery()
        showTagSelectorData.value = false
        stateData.value = State.IDLE
    }

    fun onTagUsersDone() {
        commitTagSelections()
        clearQuery()
        showTagSelectorData.value = false
        stateData.value = State.IDLE
    }

    fun onFriendsQueryChanged(query: String) {
        friendsQueryValue = query
        friendsQueryData.value = query
        updateFriendsData()
    }

    fun onFriendSelected(user: User) {
        // Toggle the selection of the matching friend only
        friendItems = friendItems.map {
            // xor flips only the matching id. A selected match becomes unselected, an unselected
            // match becomes selected, and every other item keeps its flag.
            TaggableUserItem(it.user, it.selected.xor(it.user.id == user.id))
        }

        // The pending list is built from all items, not just those passing the query filter.
        pendingTaggedUsersData.value = friendItems.filter { it.selected }.map { it.user }

        updateFriendsData()
    }

    fun onTaggedUserRemoved(user: User) {
        // minus removes the first element equal to user by equals, whereas tag matching elsewhere
        // compares ids.
        taggedUserList = taggedUserList.minus(user)
        taggedUsersData.value = taggedUserList
    }

    fun allowBottomSheetDragging(allow: Boolean) {
        bottomSheetDraggingData.value = allow
    }
}
