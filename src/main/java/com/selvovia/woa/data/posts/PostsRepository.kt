/*
 * Wraps the remote post API and the local post table for walls, galleries and content comments.
 * Network calls turn server replies into Post objects, taking the first element of the reply's
 * data list for single-item calls. Comment replies, and posts fetched by id, are also written to
 * the local database, while the other creates and updates only return the result. Cached reads and
 * writes either run synchronously on the caller's thread or are scheduled on RxJava schedulers, as
 * noted per method.
 */
package com.selvovia.woa.data.posts

import android.content.Context

import com.selvovia.woa.data.base.DataResponse
import com.selvovia.woa.data.payloads.PostPayload
import com.selvovia.woa.data.posts.local.PostEntity
import com.selvovia.woa.data.posts.remote.RemoteContentLike
import com.selvovia.woa.data.posts.remote.RemotePost
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentLike
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.recipes.remote.RemoteRecipe
import com.selvovia.woa.data.user.User
import com.selvovia.woa.util.extensions.requireSuccessCompletable

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

import javax.inject.Inject

import retrofit2.Call

class PostsRepository @Inject constructor(
    context: Context
) : Repository(context) {
    /**
     * Starts at -1 and nothing in this class writes or reads it.
     */
    var totalRecords = -1

    /**
     * Returns an unexecuted Retrofit Call, so the caller must run or enqueue it. Note that the API
     * takes type before wallableId, unlike this method's parameter order.
     */
    fun fetchPostsPaged(
        wallableId: Long,
        type: String,
        filter: String,
        pageSize: Int,
        offset: Int
    ): Call<DataResponse<RemotePost>> {
        return api.getPostsPaged(
            type,
            wallableId,
            filter,
            pageSize,
            offset
        )
    }

    /**
     * Unwraps the response's data list and maps each remote post to a Post. An empty list from the
     * server yields an empty list here.
     */
    fun fetchPosts(
        wallableId: Long,
        type: String,
        filter: WallableFilter = WallableFilter.NONE
    ): Single<List<Post>> =
        api
            .getPosts(type, wallableId, filter.value)
            .map { it.data }
            .map { posts ->
                posts.map { Post(it) }
            }

    fun fetchPosts(
        wallableId: Long,
        type: WallableType,
        filter: WallableFilter = WallableFilter.NONE
    ): Single<List<Post>> = fetchPosts(wallableId, type.value, filter)

    /**
     * Refetches whenever the subject emits a filter. switchMapSingle drops a still-running fetch
     * for the previous filter. Errors become an empty list, so one failed request does not end the
     * stream.
     */
    fun fetchPosts(
        wallableId: Long,
        type: WallableType,
        filterSubject: Subject<WallableFilter>
    ): Observable<List<Post>> {

        return filterSubject.switchMapSingle { filter ->
            fetchPosts(wallableId, type, filter).onErrorReturnItem(emptyList())
        }
    }

    /**
     * Fetches the whole wall for contentId and picks out postId locally. If no post has that id,
     * first throws NoSuchElementException and the Single fails.
     */
    fun fetchPost(
        postId: Long,
        contentId: Long,
        type: String = WallableType.GALLERY.value,
        filter: WallableFilter = WallableFilter.NONE
    ): Single<Post> {
        return api
            .getPosts(type, contentId, filter.value)
            .map { it.data }
            .map { it.first { post -> post.id == postId } }
            .map { Post(it) }
            .flatMap {
                // The post is emitted only after it has been written to the cache. A failing write
                // makes the Single fail instead.
                Completable.fromAction {
                    storePosts(listOf(it), false)
                }.toSingleDefault(it)
            }
    }

    fun deletePost(postId: Long): Single<Unit> {
        return api.deletePost(postId)
    }

    fun updatePost(post: Post): Single<Post> {
        // The updated post is the first element of the reply. An empty data list fails the Single
        // with NoSuchElementException.
        return api.updatePost(post.id, post).map { it.data.first() }.map {
            Post(it)
        }
    }

    fun flagPost(post: Post, userId: Long, flag: Boolean): Single<Post> {
        // Unflagging also clears flaggedBy to null, so the two fields stay consistent.
        return updatePost(post.copy(
            isFlagged = flag,
            flaggedBy = if (flag) userId else null
        ))
    }

    /**
     * likeId is only used when unliking. Its default of 0 only matters for that path.
     */
    fun updateLikeStatus(post: Post, like: Boolean, likeId: Long = 0): Single<Post> =
        if (like) likePost(
            post
        ) else unlikePost(post, likeId)

    fun createContentComment(contentId: Long, type: String, content: String): Single<Post> {
        val postPayload = PostPayload(
            content = content,
            wallableId = contentId,
            wallableType = type
        )

        // Unlike the reply-creating methods below, this does not cache the result or pick a
        // scheduler.
        return api
            .createPost(postPayload)
            .map { it.data.first() }
            .map { Post(it) }
    }

    fun createGalleryWorkComment(
        galleryId: Long,
        galleryWorkId: Long,
        content: String
    ): Single<Post> {
        // depth = 1 together with parentPostId makes this a reply to the gallery work
        // rather than a top-level gallery post.
        val postPayload = PostPayload(
            content = content,
            wallableId = galleryId,
            wallableType = WallableType.GALLERY.value,
            parentPostId = galleryWorkId,
            depth = 1
        )

        return api
            .createPost(postPayload)
            .map { it.data.first() }
            .map { Post(it) }
            .doOnSuccess {
                // Runs before subscribers receive the post, so the cache already holds the new
                // reply by then.
                database.postDao().insertPost(PostEntity(it))
            }
            .subscribeOn(Schedulers.io())
    }

    fun createWallPost(
        promotionId: Long,
        content: String,
        image: String?,
        taggedUserIds: List<Long>
    ): Single<Post> {
        // Creates a top-level wall post; taggedUserIds and the optional photo go straight into the
        // payload.
        val postPayload = PostPayload(
            content = content,
            wallableId = promotionId,
            wallableType = WallableType.WALL.value,
            taggedUsers = taggedUserIds,
            photo = image
        )

        return api
            .createPost(postPayload)
            .map { it.data.first() }
            .map { Post(it) }
    }

    fun createWallPostComment(promotionId: Long, content: String, parentPostId: Long): Single<Post> {
        val postPayload = PostPayload(
            content = content,
            wallableId = promotionId,
            wallableType = WallableType.WALL.value,
            parentPostId = parentPostId,
            depth = 1
        )

        return api
            .createPost(postPayload)
            .map { it.data.first() }
            .map { Post(it) }
            .doOnSuccess {
                // Same caching as gallery replies: the new reply is inserted before it is emitted.
                database.postDao().insertPost(PostEntity(it))
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * A comment on a gallery post, made as PostCommentCreator makes it: only the text is sent.
     */
    fun createCommentPost(promotion: Promotion, user: User, photo: String?, content: String, postId: Long): Single<Post> =
        createGalleryWorkComment(promotion.galleryId, postId, content)

    /**
     * The signed-in user and one gallery post, as SinglePostLoader loads them.
     */
    fun loadPost(promotion: Promotion, postId: Long): Single<Pair<User, Post>> {
        // zip waits for both the stored user and the fetched post. An error from either one fails
        // the whole pair. The user lookup first reads the auth record to get the id.
        val userDao = database.userDao()
        return Singles.zip(
            userDao.getAuthData().flatMap { userDao.getUser(it.id) },
            fetchPost(postId, promotion.galleryId)
        ).subscribeOn(Schedulers.io())
    }

    fun fetchAttachedTip(tipId: Long): Call<DataResponse<CustomContent>> {

        return api.getTipCall(tipId)

    }

    fun fetchAttachedRecipe(recipeId: Long): Call<DataResponse<RemoteRecipe>> {

        return api.getRecipeDetailsCall(recipeId)

    }

    fun fetchFollowedUsers(userId: Long): Single<List<User>> {
        return api.getUserFollows(userId).map { it.data }
    }

    fun followUser(userId: Long): Completable {
        return api.followUser(userId).requireSuccessCompletable()
    }

    fun unfollowUser(userId: Long): Completable {
        return api.unfollowUser(userId).requireSuccessCompletable()
    }

    private fun likePost(post: Post): Single<Post> {
        // Only the post id and the "Post" type carry meaning here, with zeros and an empty User
        // for the rest. The server's returned like is appended to the local copy of the post.
        return api
            .likePost(RemoteContentLike(0, post.id, "Post", 0, User()))
            .map { it.data.first() }
            .map {
                post.copy(
                    likes = post.likes + ContentLike(it)
                )
            }
    }

    private fun unlikePost(post: Post, likeId: Long): Single<Post> {
        // Removes every like whose id equals likeId. If none match, the returned post keeps its
        // likes unchanged. The cache is not touched.
        return api.deleteLike(likeId).map {
            post.copy(
                likes = post.likes.filterNot { it.id == likeId }
            )
        }
    }

    fun getCachedPosts(): List<Post> {
        return database.postDao().getAllPosts().map {
            Post(it)
        }
    }

    /**
     * Reads a window of cached posts: for example, startPosition 20 and count 10 ask the DAO for
     * the next page of ten.
     */
    fun getCachedPosts(startPosition: Int, count: Int): List<Post> {
        return database.postDao().getPosts(startPosition, count).map { Post(it) }
    }

    /**
     * Schedulers.single() is one shared thread, so this read and updateCachedPost run one after
     * another rather than at the same time.
     */
    fun getCachedPost(id: Long): Single<Post> {
        return database.postDao()
            .getPost(id)
            .map { Post(it) }
            .subscribeOn(Schedulers.single())
    }

    fun updateCachedPost(post: Post): Completable {
        return Completable.fromCallable {
            database.postDao()
                .replacePost(post)
        }.subscribeOn(Schedulers.single())
    }

    /**
     * Runs synchronously on the calling thread. fetchPost calls it with clear = false.
     */
    fun storePosts(posts: List<Post>, clear: Boolean) {
        database.postDao().replacePosts(posts, clear)
    }

    /**
     * These DAO calls run synchronously, so the caller must keep them off the main thread.
     */
    fun deleteCachedPosts() {
        database.postDao().deleteAllPosts()
    }

    fun deleteCachedPost(id: Long) {
        database.postDao().deletePost(id)
    }

    fun getCachedPostsCount(): Int {
        return database.postDao().getPostCount()
    }

    /**
     * Emits the post again each time the DAO reports a change to that row.
     */
    fun observePostChanges(id: Long): Observable<Post> {
        return database.postDao().getPostWithUpdates(id)
            .map { Post(it) }
            .subscribeOn(Schedulers.io())
    }

    fun observePostChanges(idObservable: Observable<Long>): Observable<Post> {
        // switchMap stops watching the previous id as soon as a new id arrives.
        return idObservable.switchMap { observePostChanges(it) }
    }
}
