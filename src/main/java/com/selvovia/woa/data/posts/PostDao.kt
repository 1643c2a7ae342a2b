/*
 * Room DAO for cached posts, their likes and tagged users, where a row with a parent_post_id is a
 * child of another post. The two replace methods first remove old rows for the given posts, then
 * insert each top-level post, its children and all their likes with REPLACE, and tagged users for
 * top-level posts only. Top-level reads join posts to user, list newest first by post_id and leave
 * out child rows.
 */
package com.selvovia.woa.data.posts

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.selvovia.woa.data.posts.local.PostEntity
import com.selvovia.woa.data.posts.local.PostLikeEntity
import com.selvovia.woa.data.posts.local.PostQueryWrapper
import com.selvovia.woa.data.posts.local.TaggedUserEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Dao
abstract class PostDao {
    /**
     * Rewrites one post tree. The children, tagged users and likes stored under post.id are
     * deleted first, so children and tags no longer in the post do not remain. The post and its
     * children are then inserted with their likes.
     */
    fun replacePost(post: Post) {
        deletePostsByParentPostId(post.id)
        deleteTaggedUsersByPostId(post.id)
        deletePostLikesByPostId(post.id)
        val allPosts = listOf(post) + post.posts
        insertPosts(allPosts.map { PostEntity(it) })
        insertPostLikes(allPosts.flatMap { it.likes.map { like -> PostLikeEntity(like) } })
        insertTaggedUsers(post.taggedUsers.map { TaggedUserEntity(it, post.id) })
    }

    /**
     * With clear true, only top-level post rows are deleted up front. Otherwise, tagged users,
     * likes and children belonging to each given id are removed, and other cached posts are left
     * alone. REPLACE then overwrites top-level rows that have matching keys.
     */
    fun replacePosts(posts: List<Post>, clear: Boolean) {
        if (clear) deleteAllPosts()
        else {
            deleteTaggedUsersByPostIdIn(posts.map { it.id })
            deletePostLikesByPostIdIn(posts.map { it.id })
            deletePostsByParentPostIdIn(posts.map { it.id })
        }

        val allPosts = posts.map { PostEntity(it) } + posts.flatMap { post -> post.posts.map { PostEntity(it) } }
        insertPosts(allPosts)

        val allLikes = posts.flatMap {
            it.likes.map { like -> PostLikeEntity(like) } +
                    it.posts.flatMap { childPost ->
                        childPost.likes.map { like -> PostLikeEntity(like) }
                    }
        }
        insertPostLikes(allLikes)

        val allTaggedUsers = posts.flatMap { it.taggedUsers.map { user -> TaggedUserEntity(user, it.id) } }
        insertTaggedUsers(allTaggedUsers)
    }

    /**
     * Single emits the row once. An id with no row, or a post whose user is missing from the join,
     * ends in an error instead.
     */
    @Transaction
    @Query("SELECT * FROM posts " +
            "INNER JOIN user ON posts.user_id = user.user_id " +
            "WHERE posts.post_id = :id")
    abstract fun getPost(id: Long): Single<PostQueryWrapper>

    /**
     * Room runs this query again whenever the tables it reads change, so the wrapper is emitted
     * again after each replace.
     */
    @Transaction
    @Query("SELECT * FROM posts " +
            "INNER JOIN user ON posts.user_id = user.user_id " +
            "WHERE posts.post_id = :id")
    abstract fun getPostWithUpdates(id: Long): Observable<PostQueryWrapper>

    /**
     * LIMIT :startPosition, :count is SQLite's offset-then-count form. For example, startPosition
     * 20 and count 10 return the 21st to 30th top-level posts by descending post_id.
     */
    @Transaction
    @Query("SELECT * FROM posts " +
            "INNER JOIN user ON posts.user_id = user.user_id " +
            "WHERE (parent_post_id IS NULL) ORDER BY posts.post_id DESC LIMIT :startPosition, :count")
    abstract fun getPosts(startPosition: Int, count: Int): List<PostQueryWrapper>

    @Transaction
    @Query("SELECT * FROM posts " +
            "INNER JOIN user ON posts.user_id = user.user_id " +
            "WHERE (parent_post_id IS NULL) ORDER BY posts.post_id DESC")
    abstract fun getAllPosts(): List<PostQueryWrapper>

    /**
     * This query touches only rows with no parent. It does not itself delete child posts, likes or
     * tagged users.
     */
    @Query("DELETE FROM posts WHERE (parent_post_id IS NULL)")
    abstract fun deleteAllPosts()

    @Query("DELETE FROM posts WHERE parent_post_id = :parentId")
    abstract fun deletePostsByParentPostId(parentId: Long)

    @Query("DELETE FROM posts WHERE parent_post_id IN (:postIds)")
    abstract fun deletePostsByParentPostIdIn(postIds: List<Long>)

    @Query("DELETE FROM posts WHERE post_id IN (:id)")
    abstract fun deletePost(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPost(post: PostEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPostCompletable(post: PostEntity): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPosts(posts: List<PostEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPostsCompletable(posts: List<PostEntity>): Completable

    @Query("DELETE FROM post_likes WHERE post_id = :postId")
    abstract fun deletePostLikesByPostId(postId: Long)

    @Query("DELETE FROM post_likes WHERE post_id IN (:postIds)")
    abstract fun deletePostLikesByPostIdIn(postIds: List<Long>)

    @Query("DELETE FROM post_likes")
    abstract fun deleteAllPostLikes()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPostLikes(likes: List<PostLikeEntity>)

    @Query("DELETE FROM tagged_user WHERE post_id = :postId")
    abstract fun deleteTaggedUsersByPostId(postId: Long)

    @Query("DELETE FROM tagged_user WHERE post_id IN (:postIds)")
    abstract fun deleteTaggedUsersByPostIdIn(postIds: List<Long>)

    @Query("DELETE FROM tagged_user")
    abstract fun deleteAllTaggedUsers()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTaggedUsers(users: List<TaggedUserEntity>)

    /**
     * Counts top-level posts only, the same rows that getPosts pages through.
     */
    @Query("SELECT COUNT(post_id) FROM posts WHERE parent_post_id IS NULL")
    abstract fun getPostCount(): Int
}
