/*
 * Room query result pairing one posts row with the post_likes rows whose postId equals that post's
 * id.
 */
package com.selvovia.woa.data.posts.local

import androidx.room.Embedded
import androidx.room.Relation

class PostCommentQueryWrapper {
    @Embedded
    lateinit var post: PostEntity

    @Relation(parentColumn = "id", entityColumn = "postId", entity = PostLikeEntity::class)
    lateinit var likes: List<PostLikeEntity>
}
