/*
 * Loads the current user, promotion and the custom "no friends" content in parallel, then builds a
 * paged wall post list for the given filter. Each Post is mapped to a WallPostListItem that
 * carries peek and follow state. The data source's own states are turned into the screen State,
 * and realtime events raise a new-posts counter that resets whenever a new page list arrives. User
 * actions (like, flag, delete, peek, follow changes) go through PostsRepository and then
 * invalidate the current data source so its pages reload. Paging only exists after onDataLoaded,
 * so the lateinit fields user and postsDataSourceFactory must not be read before that.
 */
package com.selvovia.woa.presentation.wall.all

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.RealtimeService
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostsDataSource
import com.selvovia.woa.data.posts.PostsDataSourceFactory
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.views.EmptyState
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.socket.emitter.Emitter
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * filter is matched against WallableFilter values, and any other string is treated as a
 * followed-user filter by isFollowedUserFilter.
 */
class WallPostListViewModel(application: Application, val filter: String) :
    BaseViewModel(application) {

    /**
     * Screen-level state. LOADING is also set by loadData before paging exists.
     */
    enum class State {
        LOADING,
        IDLE,
        EMPTY,
        ERROR
    }

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * These three are assigned only in onDataLoaded, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: User
    private lateinit var promotion: Promotion
    private lateinit var noFriendsContent: CustomContent

    /**
     * Created in initPaging. Its current source is read through sourceLiveData.value, which can be
     * null, so callers use safe calls.
     */
    private lateinit var postsDataSourceFactory: PostsDataSourceFactory

    /**
     * Fetch executor for the paged list, shut down in onCleared.
     */
    private lateinit var executor: Executor

    private val stateData = MutableLiveData<State>()
    private val scrollToTopEventsData = MutableLiveData<LiveEvent<Unit>>()
    private val emptyStateData = MutableLiveData<EmptyState>()
    private val newPostsCountData = MutableLiveData<Int>()
    val postsData = MediatorLiveData<PagedList<WallPostListItem>>()

    /**
     * Read by the page mapping each time items are mapped, so changes show only after the data
     * source is invalidated.
     */
    private var followedUsersIds: List<Long> = emptyList()

    /**
     * Peeked ids survive reloads because the mapping reads this set for every mapped item.
     */
    private val peekedPostIds = mutableSetOf<Long>()

    /**
     * Uses postValue because the realtime callback is not tied to the main thread. Each event adds
     * one, so two events from 0 give 2.
     */
    private val newPostsListener = Emitter.Listener {
        val count = newPostsCountData.value ?: 0
        newPostsCountData.postValue(count + 1)
    }

    val state: LiveData<State>
        get() = stateData

    val scrollToTopEvents: LiveData<LiveEvent<Unit>>
        get() = scrollToTopEventsData

    val emptyState: LiveData<EmptyState>
        get() = emptyStateData

    val newPostsCount: LiveData<Int>
        get() = newPostsCountData

    /**
     * inject must run first because loadData uses the injected repositories.
     */
    init {
        inject()

        loadData()

        subscribeToWallUpdates()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    private fun loadData() {
        stateData.value = State.LOADING

        val user = userRepository.loadCurrentUser()
        val promotion = promotionRepository.loadPromotion()
        val noFriendsContent = contentRepository.getCustomContent(
            CustomContent.CustomContentCategory.FRIENDS,
            CustomContent.CustomContentKey.WALL_NO_FRIENDS
        )

        // zip emits only when all three succeed. Any failure goes to onLoadError, so initPaging is
        // never reached and the state stays ERROR.
        Singles.zip(user, promotion, noFriendsContent, { user, promotion, content ->
            Triple(user, promotion, content)
        })
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDataLoaded(it.first, it.second, it.third) }, ::onLoadError)
            .addTo(disposables)
    }

    private fun subscribeToWallUpdates() {
        RealtimeService.getInstance(context)
            .addNewWallPostsListener(newPostsListener)
    }

    /**
     * Needs paging to be initialized, since postsDataSourceFactory is lateinit.
     */
    fun onNewPostsClicked() {
        newPostsCountData.value = 0

        // If a current source exists, perform refreshAll
        Completable.fromCallable {
            // Yields null when there is no current source. The Completable ignores the value and
            // still completes, so scroll-to-top fires anyway.
            postsDataSourceFactory.sourceLiveData.value?.refreshAll()
        }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newEvent(scrollToTopEventsData) }, ::logException)
            .addTo(disposables)
    }

    private fun onDataLoaded(user: User, promotion: Promotion, noFriendsContent: CustomContent) {
        this.user = user
        this.promotion = promotion
        this.noFriendsContent = noFriendsContent

        // Fields are assigned first because resolveListEmptyState reads promotion and
        // noFriendsContent.
        resolveListEmptyState()
        initPaging()
    }

    private fun initPaging() {
        postsDataSourceFactory =
            PostsDataSourceFactory(postsRepository, promotion.id, WallableType.WALL, filter)

        postsDataSourceFactory.sourceLiveData.value?.clear()

        // Relay states are forwarded with postValue, so emissions from any thread are safe for
        // LiveData.
        postsDataSourceFactory.stateRelay
            .subscribe({ resolveDataSourceState(it) }, ::logException)
            .addTo(disposables)

        // Pages of 20. The next page is requested once the user is within 10 items of the loaded
        // end.
        val pagingConfig = Config(
            pageSize = 20,
            prefetchDistance = 10,
            enablePlaceholders = true
        )

        executor = Executors.newFixedThreadPool(5)
        Schedulers.single()

        val dataSourceFactory = postsDataSourceFactory.map {
            // Follow state is computed only for the standard WallableFilter values. For a
            // followed-user filter it is null.
            val followed = if (!isFollowedUserFilter(filter)) {
                it.isFollowing(followedUsersIds)
            } else {
                null
            }

            // The peek flag is looked up at mapping time, which is why peeking requires
            // invalidation.
            WallPostListItem(
                it,
                user.id,
                peekedPostIds.contains(it.id),
                it.user.isWallExpert,
                followed
            )
        }

        val data = dataSourceFactory.toLiveData(
            config = pagingConfig,
            fetchExecutor = executor
        )

        // Each new PagedList, including those after refreshAll or invalidation, resets the
        // new-posts counter to 0.
        postsData.addSource(data) {
            postsData.value = it
            newPostsCountData.value = 0
        }
    }

    /**
     * States not listed, such as REFRESHING set by deletePost, leave the screen state unchanged.
     */
    private fun resolveDataSourceState(state: PostsDataSource.State) {
        when (state) {
            PostsDataSource.State.INITIAL_LOAD -> stateData.postValue(State.LOADING)
            PostsDataSource.State.IDLE -> stateData.postValue(State.IDLE)
            PostsDataSource.State.EMPTY -> stateData.postValue(State.EMPTY)
            PostsDataSource.State.ERROR -> stateData.postValue(State.ERROR)
            else -> Unit
        }
    }

    /**
     * For example, filter equal to WallableFilter.ALL.value gives false, while any string outside
     * the enum values gives true.
     */
    private fun isFollowedUserFilter(filter: String): Boolean {
        return filter !in WallableFilter.values().map { it.value }
    }

    private fun resolveListEmptyState() {
        // ALL shows an image with the promotion's wall label, FRIENDS shows the server-provided
        // HTML as title and image URL, and every other filter shows a plain title.
        val emptyState = when (filter) {
            WallableFilter.ALL.value -> {
                val title = context.getString(R.string.wall_empty_title)
                val content = String.format(
                    context.getString(R.string.wall_empty_content),
                    promotion.wallLabel
                )

                EmptyState.image(title, content, R.drawable.img_wall_empty)
            }
            WallableFilter.FRIENDS.value -> {
                val title = formatHtml(noFriendsContent.contentHtml, true).toString()
                val image = noFriendsContent.imageUrl
                EmptyState.image(title, null, image)
            }
            else -> {
                val title = context.getString(R.string.wall_filter_empty_title_default)
                EmptyState.title(title)
            }
        }

        emptyStateData.value = emptyState
    }

    private fun onLoadError(e: Throwable) {
        log(e)
        stateData.value = State.ERROR
    }

    /**
     * The cache is written before invalidating so the reloaded pages contain the updated post.
     */
    private fun updatePost(post: Post) {
        postsRepository.updateCachedPost(post)
            .subscribe({ postsDataSourceFactory.sourceLiveData.value?.invalidate() }, ::logException)
            .addTo(disposables)
    }

    /**
     * Reads the cached copy, sends the flag with the current user id, then refreshes that post
     * through updatePost on the main thread.
     */
    private fun flagPost(postId: Long, flag: Boolean) {
        postsRepository.getCachedPost(postId)
            .flatMap { postsRepository.flagPost(it, user.id, flag) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updatePost(it) }, ::logException)
            .addTo(disposables)
    }

    /**
     * After the repository deletion succeeds, the cached copy is removed, the source is held in
     * REFRESHING for one second on the single scheduler, and then the list is reloaded.
     */
    private fun deletePost(postId: Long) {
        postsRepository.deletePost(postId)
            .doOnSuccess { postsRepository.deleteCachedPost(postId) }
            .observeOn(Schedulers.single())
            .flatMapCompletable {
                // Captured so it can be restored after the wait. It is null if there is no current
                // source or relay value.
                val dataSourceState = postsDataSourceFactory.sourceLiveData.value?.stateRelay?.value

                // Hold the data source in REFRESHING while the cached deletion settles
                postsDataSourceFactory.sourceLiveData.value?.state = PostsDataSource.State.REFRESHING

                Completable.fromRunnable {
                    // fromRunnable runs on the subscribing thread, which is Schedulers.single
                    // here, blocking it for 1000 ms.
                    Thread.sleep(1000)

                    // Restore the previous data source state, then reload the list without the post
                    postsDataSourceFactory.sourceLiveData.value?.state = dataSourceState
                    postsDataSourceFactory.sourceLiveData.value?.invalidate()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, ::logException)
            .addTo(disposables)
    }

    /**
     * Actions other than these three are ignored.
     */
    fun postOptionSelected(data: Pair<Post, PostOptionsDialog.Action>) {
        val post = data.first
        when (data.second) {
            PostOptionsDialog.Action.DELETE -> deletePost(post.id)
            PostOptionsDialog.Action.REPORT -> flagPost(post.id, true)
            PostOptionsDialog.Action.UNREPORT -> flagPost(post.id, false)
            else -> Unit
        }
    }

    /**
     * Only ids are kept, and these feed the followed flag in the page mapping.
     */
    fun followedUsersUpdated(users: List<User>) {
        followedUsersIds = users.map { user -> user.id }

        // Invalidation is needed because data source is already created.
        invalidateDataSource()
    }

    /**
     * Toggles the like. When the user has no existing like, 0 is passed as the like id.
     */
    fun onLikeClicked(post: Post) {
        val isLiked = post.isLikedBy(user.id)
        val like = post.getLike(user.id)

        postsRepository.updateLikeStatus(
            post,
            !isLiked,
            like?.id ?: 0
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updatePost(it) }, ::logException)
            .addTo(disposables)
    }

    /**
     * Removing an id that is not in the set does nothing.
     */
    fun onPeekClicked(postId: Long, peek: Boolean) {
        if (peek) {
            peekedPostIds.add(postId)
        } else {
            peekedPostIds.remove(postId)
        }

        // Invalidation is needed because data source is already created. See comment in
        // followedUsersUpdated().
        invalidateDataSource()
    }

    /**
     * Same refresh as onNewPostsClicked but on the io scheduler and without resetting the counter,
     * which resets anyway when the new PagedList arrives.
     */
    fun onPostCreated() {
        // If a current source exists, perform refreshAll
        Completable.fromCallable {
            postsDataSourceFactory.sourceLiveData.value?.refreshAll()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newEvent(scrollToTopEventsData) }, ::logException)
            .addTo(disposables)
    }

    /**
     * Throws if called before onDataLoaded has assigned user.
     */
    fun currentUserId(): Long = user.id

    /**
     * The isInitialized guard lets callers run before paging starts, and nothing happens then.
     */
    fun invalidateDataSource() {
        if (::postsDataSourceFactory.isInitialized) {
            postsDataSourceFactory.sourceLiveData.value?.invalidate()
        }
    }

    /**
     * Removing the listener stops the realtime service from holding this ViewModel's listener. The
     * executor exists only if paging started.
     */
    override fun onCleared() {
        RealtimeService.getInstance(context)
            .removeNewWallPostsListener(newPostsListener)

        if (::executor.isInitialized) {
            (executor as? ExecutorService)?.shutdown()
        }

        super.onCleared()
    }
}
