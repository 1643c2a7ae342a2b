/*
 * Stores a post as one row of the Room posts table, flattening the author, photo and attached work
 * into prefixed columns (u_, phot_, art_) through @Embedded. The nested Work keeps only the
 * style's id and name rather than a whole style object. The secondary constructor builds the row
 * from a Post. The query wrappers then join likes and tagged users on id, and find comments as
 * posts whose parentPostId matches.
 */
package com.selvovia.woa.data.posts.local

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostableType
import com.selvovia.woa.data.user.User
import org.threeten.bp.Instant

@Entity(tableName = "posts")
open class PostEntity(
    @PrimaryKey
    val id: Long,
    val parentPostId: Long?,
    val content: String?,
    val isFlagged: Boolean,
    val flaggedBy: Long?,
    val postableId: Long?,
    val postableType: PostableType?,
    val postableTitle: String?,
    val postableContent: String?,
    val postableImage: String?,
    val createdAt: Instant,
    @Embedded(prefix = "u_")
    val user: User,
    @Embedded(prefix = "phot_")
    val photo: Image?,
    @Embedded(prefix = "art_")
    var work: Work? = null
) {
    @Entity(tableName = "posts_work")
    data class Work(
        @PrimaryKey
        val id: Long,
        val title: String,
        val description: String?,
        val finalImage: String,
        val frameImage: String?,
        val workImage: String,
        val aspect: String,
        val styleId: Long,
        val styleName: String
    )

    /**
     * Delegates every field except work. Work keeps its null default and is set afterwards only
     * when the Post has one, which is why work is a var.
     */
    constructor(post: Post) : this(
        post.id,
        post.parentPostId,
        post.content,
        post.isFlagged,
        post.flaggedBy,
        post.postableId,
        post.postableType,
        post.postableTitle,
        post.postableContent,
        post.postableImage,
        post.createdAt,
        post.user,
        post.photo
    ) {
        val artWork = post.work
        if (artWork != null) {
            // A null title becomes an empty string because Work.title is non-null.
            work = Work(
                artWork.id,
                artWork.title ?: "",
                artWork.description,
                artWork.finalImage,
                artWork.frameImage,
                artWork.workImage,
                artWork.aspect,
                artWork.style.id,
                artWork.style.name
            )
        }
    }


}
