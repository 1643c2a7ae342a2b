/*
 * Acts as a hand-written mutable property reference to postsDataSourceFactory, bound to the one
 * GalleryViewModel passed to the constructor as receiver. Reads and writes go straight through
 * that model.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.posts.PostsDataSourceFactory
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PostsDataSourceFactoryProperty(model: GalleryViewModel) : MutablePropertyReference0(model) {

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(GalleryViewModel::class.java)

    override val name: String get() = "postsDataSourceFactory"

    /**
     * Getter name plus JVM descriptor identifying the accessor this reference stands for.
     */
    override fun getSignature(): String = "getPostsDataSourceFactory()Lcom/selvovia/woa/data/posts/PostsDataSourceFactory;"

    override fun get(): PostsDataSourceFactory = (receiver as GalleryViewModel).postsDataSourceFactory

    /**
     * A null or other-typed value makes the cast throw instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as GalleryViewModel).postsDataSourceFactory = value as PostsDataSourceFactory
    }
}
