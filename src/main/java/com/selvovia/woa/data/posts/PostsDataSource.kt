/*
 * Positional paging source for one wall's posts. It serves pages from the repository cache when
 * the cache holds enough rows; otherwise it fetches them synchronously from the server and stores
 * each fetched page back into the cache. Tip and recipe posts have their attached resource fetched
 * one at a time before they are handed on. Progress goes to a relay shared with the factory:
 * INITIAL_LOAD or PAGE_LOAD before a fetch, then IDLE, EMPTY or ERROR afterwards.
 */
package com.selvovia.woa.data.posts

import androidx.paging.PositionalDataSource

import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.posts.remote.RemotePost
import com.jakewharton.rxrelay2.BehaviorRelay

import retrofit2.Response
import java.io.IOException

class PostsDataSource(
        private val repository: PostsRepository,
        private val wallableId: Long,
        private val wallableType: WallableType,
        private val filter: String = WallableFilter.NONE.value,
        val stateRelay: BehaviorRelay<State>
): PositionalDataSource<Post>() {
    /**
     * The last state published; setting one publishes it again.
     */
    var state: State?
        get() = stateRelay.value
        set(value) { value?.let { stateRelay.accept(it) } }

    /**
     * Empties the cache before invalidating, so the source that Paging creates next cannot serve
     * the old rows.
     */
    fun refreshAll() {
        clear()
        invalidate()
    }

    fun clear() {
        repository.deleteCachedPosts()
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Post>) {
        // Fetches when the cache holds less than a page and its count differs from the known
        // total, or when the total is unknown (-1 or less). For example, pageSize 20 with 5 cached
        // out of 12 fetches, while 12 cached out of 12 serves the whole cache.
        if ((repository.getCachedPostsCount() < params.pageSize && repository.getCachedPostsCount() != repository.totalRecords)
                || repository.totalRecords <= -1) {
            stateRelay.accept(State.INITIAL_LOAD)

            val postsResponse = try {
                fetchPostsPaged(wallableId, wallableType.value, filter, params.pageSize, 0)
            } catch (e: IOException) {
                stateRelay.accept(State.ERROR)
                // No onResult call is made on this path; only the ERROR state is published.
                return
            }
            val postsBody = postsResponse.body()
            // A 404 for the friends filter is treated as an empty result
            if ((postsResponse.isSuccessful && postsBody != null)
                    || (filter == WallableFilter.FRIENDS.value && postsResponse.code() == 404)) {
                val postsMetadata = postsBody?.responseMetaData
                val posts = (postsBody?.data?.map { Post(it) }?.map { loadAttachedResource(it) })
                        ?: emptyList()
                // Missing metadata sets the total to 0, so later loadInitial calls skip the
                // network while the cache is also empty.
                repository.totalRecords = postsMetadata?.totalRecords ?: 0
                // Rows cached by earlier loads are dropped before the new first page is stored.
                repository.deleteCachedPosts()
                repository.storePosts(posts, true)
                callback.onResult(posts, 0, repository.totalRecords)
                stateRelay.accept(if (posts.isEmpty()) State.EMPTY else State.IDLE)
            } else stateRelay.accept(State.ERROR)
        } else callback.onResult(repository.getCachedPosts(), 0, repository.totalRecords)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Post>) {
        // The cache is used only when it covers the whole requested range. For example, start 20
        // with size 20 needs at least 40 cached posts.
        if (repository.getCachedPostsCount() >= params.startPosition + params.loadSize)
            callback.onResult(repository.getCachedPosts(params.startPosition, params.loadSize))
        else {
            stateRelay.accept(State.PAGE_LOAD)

            val postsResponse = try {
                fetchPostsPaged(
                        wallableId, wallableType.value, filter, params.loadSize, params.startPosition)
            } catch (e: IOException) {
                stateRelay.accept(State.ERROR)
                return
            }
            val postsBody = postsResponse.body()
            if (postsResponse.isSuccessful && postsBody != null) {
                val posts = postsBody.data.map { Post(it) }
                        .map { loadAttachedResource(it) }

                // Stored with clear false, so earlier pages in the cache are kept.
                repository.storePosts(posts, false)
                callback.onResult(posts)
                stateRelay.accept(State.IDLE)
            } else stateRelay.accept(State.ERROR)
        }
    }

    /**
     * execute() runs the request on the calling thread and throws IOException when the network
     * call fails.
     */
    private fun fetchPostsPaged(wallableId: Long, type: String, filter: String,
                                pageSize: Int, offset: Int): Response<DataResponse<RemotePost>> {
        return repository
                .fetchPostsPaged(wallableId, type, filter, pageSize, offset)
                .execute()
    }

    /**
     * Only tip and recipe posts that have a resource cost an extra request; all other posts pass
     * through unchanged.
     */
    private fun loadAttachedResource(post: Post): Post {
        return if (!post.hasResource()) post
        else when (post.postableType) {
            PostableType.TIP -> loadAttachedTip(post)
            PostableType.RECIPE -> loadAttachedRecipe(post)
            else -> post
        }
    }

    /**
     * One blocking request per post. A missing body or empty data leaves the post unchanged.
     */
    private fun loadAttachedTip(post: Post): Post {
        val tipResponse = repository
                .fetchAttachedTip(post.postableId!!).execute()
        val tip = tipResponse.body()
                ?.data
                ?.firstOrNull()
        return tip?.let { post.withTip(it) } ?: post
    }

    private fun loadAttachedRecipe(post: Post): Post {
        val recipeResponse = repository.fetchAttachedRecipe(post.postableId!!).execute()
        val recipe = recipeResponse.body()
                ?.data
                ?.firstOrNull()
        return recipe?.let { post.withRecipe(it) } ?: post
    }

    enum class State {
        INITIAL_LOAD,
        PAGE_LOAD,
        IDLE,
        EMPTY,
        ERROR,
        REFRESHING
    }
}
