/*
 * Runs a gallery screen: it loads the current user, their team, the promotion and friendships
 * together, then builds the filter list and a paged post list that is rebuilt whenever a filter is
 * emitted on filterSubject. A second path feeds a single-post detail view: post ids pushed into
 * selectedPostIdSubject are turned into a header item followed by its comments. The options dialog
 * works in two steps: onOptionClick stores the tapped item in latestPostForOptionsDialog, and the
 * later report, unreport, delete or edit call acts on that stored item. Paging starts only after
 * onDataLoaded has set user and promotion, because the item mapping and the data source factory
 * read both.
 */
package com.selvovia.woa.presentation.gallery

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.friends.Friendship.Status.FRIEND
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostsDataSource
import com.selvovia.woa.data.posts.PostsDataSourceFactory
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.data.posts.WallableFilter.ALL
import com.selvovia.woa.data.posts.WallableFilter.FRIENDS
import com.selvovia.woa.data.posts.WallableFilter.LIKED
import com.selvovia.woa.data.posts.WallableFilter.LOCATION
import com.selvovia.woa.data.posts.WallableFilter.MY
import com.selvovia.woa.data.posts.WallableFilter.TEAM
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory
import com.selvovia.woa.data.resources.CustomContent.CustomContentKey
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.alert.PostAttachedUsersDialogControllerViewModel
import com.selvovia.woa.presentation.alert.PostOptionsDialog.Action
import com.selvovia.woa.presentation.alert.PostOptionsDialog.PostType
import com.selvovia.woa.presentation.alert.PostOptionsParentViewModel
import com.selvovia.woa.presentation.gallery.binders.GalleryPostHeaderItem
import com.selvovia.woa.presentation.gallery.binders.GalleryReportedPostListItem
import com.selvovia.woa.presentation.resources.PostListItem
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.Nullable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlin.Pair
import kotlin.Triple
import kotlin.Unit

class GalleryViewModel(application: Application) : PostAttachedUsersDialogControllerViewModel(application),
    PostOptionsParentViewModel {
    /**
     * Receives pages from whichever paged source is current; initPaging swaps the source so only
     * the active filter's list reaches the view.
     */
    private val postsData = MediatorLiveData<PagedList<WallableListItem>>()
    private val filtersData = MutableLiveData<List<WallableFilter>>()
    private val stateData = MutableLiveData<State>()
    private val galleryStateData = MutableLiveData<GalleryState>()
    private val optionsEvent = MutableLiveData<LiveEvent<Triple<Action, Action?, PostType>>>()
    /**
     * The first value is true when the current page list is empty; the second is true when the
     * active filter is not ALL.
     */
    private val emptyFilterVisibilityData = MutableLiveData<Pair<@JvmSuppressWildcards Boolean, @JvmSuppressWildcards Boolean>>()
    private val currentFilterData = MutableLiveData<WallableFilter>()
    internal val closeEditDialogEvent = MutableLiveData<LiveEvent<Unit>>()
    private val emptyGalleryMessageData = MutableLiveData<GalleryEmptyState>()
    private val emptyFilterMessageData = MutableLiveData<GalleryEmptyState>()
    /**
     * Because this is a BehaviorSubject, a late subscriber such as initPaging still receives the
     * last filter emitted by resolveFilters.
     */
    private val filterSubject = BehaviorSubject.create<WallableFilter>()
    private val currentPostData = MutableLiveData<List<WallableListItem>>()
    private val commentPostedEvent = MutableLiveData<LiveEvent<Unit>>()
    private val closeDetailsEvent = MutableLiveData<LiveEvent<Unit>>()
    private val closeSinglePostEvent = MutableLiveData<LiveEvent<Unit>>()
    private val editPostEvent = MutableLiveData<LiveEvent<WallableListItem>>()
    /**
     * This carries the ids of selected posts into observePostChanges; a PublishSubject means only
     * ids sent after listenToSelectedPostChanges subscribes are seen.
     */
    private val selectedPostIdSubject = PublishSubject.create<Long>()
    /**
     * This holds the ids of posts whose peek toggle is on; it is read each time posts are mapped
     * into list items.
     */
    private val peekedPostIds = LinkedHashSet<Long>()
    /**
     * This is set by generateOptionsEvent; the report, unreport, delete and edit actions do
     * nothing while it is null.
     */
    var latestPostForOptionsDialog: WallableListItem? = null

    @Inject
    lateinit var contentRepository: ContentRepository
    @Inject
    lateinit var friendshipRepository: FriendshipRepository
    @Inject
    lateinit var promotionRepository: PromotionRepository
    @Inject
    lateinit var postsRepository: PostsRepository
    @Inject
    lateinit var teamRepository: TeamRepository
    @Inject
    lateinit var workRepository: WorkRepository

    /**
     * This is assigned in onDataLoaded; any code path that reads user.id before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var user: User
    private var locationLabel: String? = null
    private lateinit var promotion: Promotion

    private lateinit var executor: Executor

    /**
     * This tracks the paged LiveData currently added to postsData so it can be removed when the
     * filter changes.
     */
    private var pagedSource: LiveData<PagedList<WallableListItem>>? = null

    /**
     * This subscription links the current factory's stateRelay to stateData and is replaced on
     * each filter change.
     */
    private var stateDisposable: Disposable? = null

    /**
     * This is the post shown in the detail view; comments are attached to it, and a deleted
     * artwork closes the details only if it matches this post.
     */
    private var selectedPost: Post? = null

    override fun inject() = WoaApplication.appComponent.inject(this)

    /**
     * A new factory is assigned for every filter; invalidating or refreshing its current source
     * makes the paged list reload.
     */
    internal lateinit var postsDataSourceFactory: PostsDataSourceFactory

    init {
        // Injection must run first because every load below uses the injected repositories.
        inject()
        loadData()
        loadContent()
        listenToFilterChanges()
        listenToSelectedPostChanges()
        stateData.value = State.LOADING
        galleryStateData.value = GalleryState.LIST
    }

    fun getPostsData(): MediatorLiveData<PagedList<WallableListItem>> = postsData

    fun getFilters(): LiveData<List<WallableFilter>> = filtersData

    fun getState(): LiveData<State> = stateData

    fun getGalleryState(): LiveData<GalleryState> = galleryStateData

    fun getOptionsEvent(): LiveData<LiveEvent<Triple<Action, Action?, PostType>>> = optionsEvent

    fun getEmptyFilterVisibility(): LiveData<Pair<Boolean, Boolean>> = emptyFilterVisibilityData

    fun getCurrentFilter(): LiveData<WallableFilter> = currentFilterData

    fun getCloseEditDialogEvents(): LiveData<LiveEvent<Unit>> = closeEditDialogEvent

    /**
     * Every call returns a new switchMap LiveData: the ALL filter shows the gallery-wide empty
     * message, and any other filter shows the filtered one.
     */
    fun getEmptyStateMessage(): LiveData<GalleryEmptyState> = Transformations.switchMap(currentFilterData) {
        return@switchMap if (it == WallableFilter.ALL) emptyGalleryMessageData else emptyFilterMessageData
    }

    fun getCurrentPost(): LiveData<List<WallableListItem>> = this.currentPostData

    fun getCommentPostedEvent(): LiveData<LiveEvent<Unit>> = commentPostedEvent

    fun getCloseDetailsEvent(): LiveData<LiveEvent<Unit>> = closeDetailsEvent

    fun getCloseSinglePostEvent(): LiveData<LiveEvent<Unit>> = closeSinglePostEvent

    fun getEditPostEvent(): LiveData<LiveEvent<WallableListItem>> = editPostEvent

    override fun reportPost() {
        latestPostForOptionsDialog?.let {
            reportPost(it)
        }
    }

    override fun unreportPost() {
        latestPostForOptionsDialog?.let {
            reportPost(it, report = false)
        }
    }

    override fun deletePost() {
        latestPostForOptionsDialog?.let { postData -> deletePost(postData.post) }
    }

    override fun editPost() {
        latestPostForOptionsDialog?.let {
            editPostEvent.newEvent(it)
        }
    }

    /**
     * This returns null when no item is stored for the options dialog or when its post has no
     * work. Otherwise the work is copied with the new title and description, saved, and written
     * back into the cached post. The edit dialog is then told to close on the main thread.
     */
    fun uploadWorkEdit(title: String, desc: String?): Disposable? {
        return latestPostForOptionsDialog?.let { postItem ->
            postItem.post.work?.let { work ->
                work.copy(title = title, description = desc)
                    .run { workRepository.updateWork(this) }
                    .doOnSuccess { updatePost(postItem.post.withWork(it)) }
                    .observeOn(mainThread())
                    .subscribe(
                        { closeEditDialogEvent.newEvent() }, ::logException
                    )
                    .addTo(disposables)
            }
        }
    }

    fun initializeSinglePost(postId: Long) {
        loadSinglePost(postId)
    }

    fun onListStateClick() {
        galleryStateData.value = GalleryState.LIST
    }

    fun onGridStateClick() {
        galleryStateData.value = GalleryState.GRID
    }

    fun onFilterSelected(filter: WallableFilter) {
        if (filter == currentFilterData.value) return
        filterSubject.onNext(filter)
        currentFilterData.value = filter
    }

    fun onPostSelected(post: Post) {
        selectedPost = post
        selectedPostIdSubject.onNext(post.id)
    }

    fun onPostCommentClick(comment: CharSequence) {
        // Nothing happens when no post is selected. The comment is created under the selected
        // post's id, after the promotion has been loaded.
        selectedPost?.let { post ->
            promotionRepository.loadPromotion()
                .flatMap { promotion ->
                    postsRepository.createCommentPost(
                        promotion,
                        user,
                        null,
                        comment.toString(),
                        post.id
                    )
                }
                .observeOn(mainThread())
                .subscribe(
                    { commentPostedEvent.newEvent() }, ::logException
                )
                .addTo(disposables)
        }
    }

    fun onOptionClick(postItem: WallableListItem, postType: PostType) {
        optionsEvent.value = generateOptionsEvent(postItem, postType)
    }

    fun onLikeClicked(post: Post) {
        // This toggles the like. If the post is already liked by the user with a like id of 42,
        // the call sends like=false with likeId 42. If it is not liked, it sends like=true with
        // likeId 0.
        val like = !post.isLikedBy(user.id)
        val likeId = post.getLike(user.id)?.id ?: 0L
        postsRepository.updateLikeStatus(post, like, likeId)
            .observeOn(mainThread())
            .subscribe(
                { updatePost(it) }, { logException(it) }
            )
            .addTo(disposables)
    }

    fun onPeekClicked(postId: Long, peek: Boolean) {
        // Invalidating the source remaps the items, so each PostListItem picks up its new peek
        // flag.
        if (peek) peekedPostIds.add(postId) else peekedPostIds.remove(postId)
        invalidateDataSource()
    }

    fun onLikeUpdated(post: Post) {
        updatePost(post)
    }

    fun getFilterName(filter: WallableFilter): String {
        return when (filter) {
            ALL -> context.getString(R.string.gallery_all_art)
            MY -> context.getString(R.string.gallery_my_art)
            FRIENDS -> context.getString(R.string.gallery_friends)
            TEAM -> context.getString(R.string.gallery_teammates)
            // The location name comes from promotion.childLocationLabel, which is set in
            // onDataLoaded.
            LOCATION -> String.format(context.getString(R.string.gallery_location), locationLabel)
            LIKED -> context.getString(R.string.gallery_favorites)
            else -> ""
        }
    }

    fun closePost() {
        closeDetailsEvent.newEvent()
    }

    private fun initPaging() {
        // Each emitted filter rebuilds the paging pipeline. The BehaviorSubject replays the ALL
        // just sent by resolveFilters, so the first build happens right away.
        filterSubject
            .subscribe(::initPaging)
            .addTo(disposables)
    }

    private fun initPaging(filter: WallableFilter) {
        // Every factory is scoped to the promotion's gallery id, the GALLERY type and the filter's
        // value.
        postsDataSourceFactory = PostsDataSourceFactory(
            PostsRepository(context),
            promotion.galleryId,
            WallableType.GALLERY,
            filter.value
        )
        postsDataSourceFactory.sourceLiveData.value?.clear()
        // CompositeDisposable.remove also disposes the old subscription, so a previous factory's
        // state can no longer overwrite stateData.
        stateDisposable?.let { disposables.remove(it) }
        stateDisposable = postsDataSourceFactory
            .stateRelay
            .subscribe(::resolveDataSourceState, ::logException)
            .addTo(disposables)
        // Pages hold 20 items, and the next load starts when 10 items remain before the end of the
        // loaded data.
        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(true)
            .build()

        // The pool is created once and reused across filter rebuilds; onCleared shuts it down.
        if (!::executor.isInitialized) executor = Executors.newFixedThreadPool(5)
        Schedulers.single()

        val dataSource = postsDataSourceFactory
            .map<WallableListItem> {
                // Flagged posts get the reported-post layout, while all others carry the user's
                // peek choice for that id.
                return@map if (it.isFlagged) {
                    GalleryReportedPostListItem(it, user.id)
                } else {
                    PostListItem(it, user.id, peekedPostIds.contains(it.id))
                }
            }
            .toLiveData(config = config, fetchExecutor = executor)
        pagedSource?.let { postsData.removeSource(it) }
        pagedSource = dataSource
        postsData.addSource(dataSource) {
            postsData.value = it
            // The list and its empty-state visibility are updated together. For example, an empty
            // page list under MY gives (true, true), and an empty list under ALL gives (true,
            // false).
            emptyFilterVisibilityData.value = Pair(
                first = it.isEmpty(),
                second = currentFilterData.value != ALL
            )
        }
    }

    private fun loadData() {
        stateData.value = State.LOADING

        // A user with a teamId gets a remote team fetch, and a failure there becomes an empty
        // Nullable instead of failing the whole load. A user without a team gets an empty Nullable
        // directly.
        val request = userRepository.loadCurrentUser(Repository.Mode.REFRESH)
            .flatMap { loadedUser ->
                (loadedUser.teamId?.let {
                    teamRepository.fetchTeamRemote(it)
                        .map { team -> Nullable(team) }
                        .onErrorReturnItem(Nullable())
                } ?: Single.just(Nullable<Team>()))
                    .map { Pair(loadedUser, it) }
            }

        // The empty-gallery message is fetched before the promotion is passed on, so this step
        // also fills emptyGalleryMessageData.
        val promotionRequest = promotionRepository.loadPromotion(Repository.Mode.REFRESH)
            .flatMap { promotion ->
                emptyGalleryContentSingle(!promotion.hasStarted)
                    .map { promotion }
            }

        // Zip waits for all three results. If any of them fails, the error is only logged and
        // onDataLoaded never runs, so stateData stays at LOADING.
        Singles.zip(request, promotionRequest, friendshipRepository.loadFriendships())
            .subscribeOn(Schedulers.single())
            .observeOn(mainThread())
            .subscribe(
                { (userInfo, promotion, friendships) ->
                    val (user, team) = userInfo
                    onDataLoaded(user, promotion, team.value, friendships)
                },
                ::logException
            )
            .addTo(disposables)
    }

    private fun onDataLoaded(user: User, promotion: Promotion, team: Team?, friends: List<Friendship>) {
        this.user = user
        this.promotion = promotion
        this.locationLabel = promotion.childLocationLabel

        // The friends filter is offered only when at least one friendship has the FRIEND status.
        val hasFriends = friends.any { it.status() == FRIEND }
        // resolveFilters must emit ALL before initPaging subscribes, so that paging starts with
        // the ALL filter.
        resolveFilters(promotion, team, hasFriends)
        initPaging()
    }

    private fun resolveDataSourceState(state: PostsDataSource.State) {
        when (state) {
            // postValue lets the relay emit from any thread; the value reaches observers on the
            // main thread.
            PostsDataSource.State.INITIAL_LOAD -> stateData.postValue(State.LOADING)
            PostsDataSource.State.IDLE -> stateData.postValue(State.IDLE)
            PostsDataSource.State.EMPTY -> stateData.postValue(State.EMPTY)
            PostsDataSource.State.ERROR -> stateData.postValue(State.ERROR)
        }
    }

    internal fun updatePost(post: Post) {
        // After the cache is written, invalidating the current source makes the paged list reload
        // with the changed post.
        postsRepository.updateCachedPost(post)
            .subscribe(
                { postsDataSourceFactory.sourceLiveData.value?.invalidate() }, ::logException
            )
            .addTo(disposables)
    }

    private fun loadContent() {
        contentRepository.getCustomContent(CustomContentCategory.GALLERY, CustomContentKey.NO_ART_FILTERED)
            .observeOn(mainThread())
            .subscribe(
                {
                    // The filtered empty state uses the title HTML, or the content HTML when there
                    // is no title. It has no separate title and is marked as filtered.
                    emptyFilterMessageData.value = GalleryEmptyState(it.titleHtml ?: it.contentHtml, null, true)
                },
                ::logException
            )
            .addTo(disposables)
    }

    private fun emptyGalleryContentSingle(isPrestart: Boolean): Single<CustomContent> {
        // Before the promotion has started, the prestart text is shown instead of the no-art text.
        val key = if (isPrestart) CustomContentKey.GALLERY_PRESTART else CustomContentKey.NO_ART
        return contentRepository.getCustomContent(CustomContentCategory.GALLERY, key)
            .observeOn(mainThread())
            .doOnSuccess {
                // Unlike the filtered message, this one keeps content and title separate and is
                // not marked as filtered.
                emptyGalleryMessageData.value = GalleryEmptyState(it.contentHtml, it.titleHtml, false)
            }
    }

    private fun resolveFilters(promotion: Promotion, team: Team?, hasFriends: Boolean) {
        // ALL and MY are always offered, and LIKED is never added here. For example, with location
        // enabled, no team and at least one friend, the list is [ALL, MY, LOCATION, FRIENDS].
        filtersData.value = arrayListOf<WallableFilter>().apply {
            addAll(listOf(ALL, MY))
            if (promotion.locationEnabled) add(LOCATION)
            team?.let {
                // TEAM appears only when the user has a team that is full, or when the promotion's
                // competition is in enrollment.
                if (it.isFull || promotion.competition?.duringEnrollment == true) add(
                    TEAM
                )
            }
            if (hasFriends) add(FRIENDS)
        }
        // The current filter is set directly rather than through onFilterSelected, because that
        // method would skip a value equal to the current one.
        currentFilterData.value = ALL
        filterSubject.onNext(ALL)
    }

    private fun loadSinglePost(postId: Long) {
        promotionRepository
            .loadPromotion()
            .flatMap { promotion ->
                postsRepository.loadPost(promotion, postId)
            }
            .observeOn(mainThread())
            .subscribe(
                { onPostSelected(it.second) }, ::logException
            )
            .addTo(disposables)
    }

    private fun listenToFilterChanges() {
        // Every filter emission, including the first ALL, shows loading until the new data source
        // reports its state.
        filterSubject.observeOn(mainThread())
            .subscribe(
                { stateData.value = State.LOADING }, ::logException
            )
            .addTo(disposables)
    }

    private fun listenToSelectedPostChanges() {
        postsRepository
            .observePostChanges(selectedPostIdSubject)
            .observeOn(mainThread())
            .subscribe(
                {
                    // The detail list starts with the post itself as a header, followed by its
                    // comments in the reverse of their stored order, without peek flags.
                    currentPostData.value = mutableListOf<WallableListItem>(GalleryPostHeaderItem(it, user.id, peekedPostIds.contains(it.id)))
                        .apply {
                            addAll(it.posts.reversed().map { comment -> PostListItem(comment, user.id) })
                        }
                },
                ::logException
            )
            .addTo(disposables)
    }

    private fun generateOptionsEvent(postItem: WallableListItem, postType: PostType):
            LiveEvent<Triple<Action, Action?, PostType>> {
        // The item is stored here so that the dialog's later callback knows which post it acts on.
        latestPostForOptionsDialog = postItem

        // Ownership is checked before flags. An owned top-level post offers REMOVE plus EDIT, an
        // owned comment offers DELETE only, a post flagged by this user offers UNREPORT, and
        // anything else offers REPORT.
        return when {
            postItem.isOwned && postType != PostType.COMMENT ->
                LiveEvent(Triple(Action.REMOVE, Action.EDIT, postType))
            postItem.isOwned && postType == PostType.COMMENT ->
                LiveEvent(Triple(Action.DELETE, null, postType)) // for post comments
            postItem.isFlaggedByMe -> LiveEvent(Triple(Action.UNREPORT, null, postType))
            else -> LiveEvent(Triple(Action.REPORT, null, postType))
        }
    }

    private fun deletePost(post: Post) {
        // A post without a parent is an artwork, and one with a parent is a comment.
        if (post.parentPostId == null) {
            deleteArtwork(post)
        } else {
            deleteComment(post)
        }
    }

    private fun deleteComment(comment: Post) {
        // The post is deleted remotely first, and the cached copy is removed only after that
        // succeeds. The UI takes no action on success.
        postsRepository.deletePost(comment.id)
            .doOnSuccess {
                postsRepository.deleteCachedPost(comment.id)
            }
            .observeOn(mainThread())
            .subscribe({
                //noop
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * After deleting artwork, the user's works are refreshed before the list is reloaded afresh. The
     * detail and single-post screens close only if they show the deleted post.
     */
    private fun deleteArtwork(post: Post) {
        postsRepository.deletePost(post.id)
            .observeOn(Schedulers.single())
            .flatMap {
                userRepository.loadCurrentUser()
            }
            .flatMap {
                workRepository.getWorks(it.id, Repository.Mode.REFRESH)
            }
            .flatMapCompletable {
                Completable.fromAction { postsDataSourceFactory.sourceLiveData.value?.refreshAll() }
            }
            .observeOn(mainThread())
            .subscribe(
                {
                    if (selectedPost?.id == post.id) {
                        closeDetailsEvent.newEvent()
                        closeSinglePostEvent.newEvent()
                    }
                },
                ::logException
            )
            .addTo(disposables)
    }

    private fun reportPost(postItem: WallableListItem, report: Boolean = true) {
        // The cached copy of the post is flagged rather than the list item's post.
        postsRepository.getCachedPost(postItem.post.id)
            .flatMap {
                postsRepository.flagPost(it, user.id, report)
            }
            .observeOn(mainThread())
            .subscribe(
                {
                    updatePost(it)
                    // Only flagging a top-level post closes the details screen; flagging a comment
                    // leaves it open.
                    if (postItem.post.parentPostId == null) {
                        closeDetailsEvent.newEvent()
                    }
                },
                ::logException
            )
            .addTo(disposables)
    }

    private fun invalidateDataSource() {
        // The factory exists only after the first initPaging, so a peek toggle made earlier only
        // updates the id set.
        if (::postsDataSourceFactory.isInitialized) {
            postsDataSourceFactory.sourceLiveData.value?.invalidate()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The thread pool is shut down only if paging ever created it.
        if (::executor.isInitialized) (executor as? ExecutorService)?.shutdown()
    }

    /**
     * These are the screen-level load states. The paging data source's states map one-to-one onto
     * them in resolveDataSourceState.
     */
    enum class State {
        LOADING, IDLE, EMPTY, ERROR
    }

    /**
     * These are the two layouts for the post list, switched by onListStateClick and
     * onGridStateClick.
     */
    enum class GalleryState {
        LIST, GRID
    }

    /**
     * isFiltered tells whether the message describes an empty filter result rather than an empty
     * gallery.
     */
    data class GalleryEmptyState(
        val message: String,
        val title: String?,
        val isFiltered: Boolean
    )
}
