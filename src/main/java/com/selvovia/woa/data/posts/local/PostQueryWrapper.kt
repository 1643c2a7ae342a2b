/*
 * Room query result loading one post with its likes and tagged users, plus its comments: posts
 * whose parentPostId equals this post's id, each with its own likes via PostCommentQueryWrapper.
 */
package com.selvovia.woa.data.posts.local

import androidx.room.Embedded
import androidx.room.Relation

class PostQueryWrapper {
    @Embedded
    lateinit var post: PostEntity

    @Relation(parentColumn = "id", entityColumn = "postId", entity = PostLikeEntity::class)
    lateinit var likes: List<PostLikeEntity>

    @Relation(parentColumn = "id", entityColumn = "parentPostId", entity = PostEntity::class)
    lateinit var posts: List<PostCommentQueryWrapper>

    @Relation(parentColumn = "id", entityColumn = "postId", entity = TaggedUserEntity::class)
    lateinit var taggedUsers: List<TaggedUserEntity>
}
