/*
 * Builds a new PostsDataSource each time Paging asks for one, such as after invalidate. Each new
 * source is posted to sourceLiveData, so callers can reach the current source for refreshAll. All
 * sources share the one stateRelay, so subscribers keep receiving state across refreshes.
 */
package com.selvovia.woa.data.posts

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.jakewharton.rxrelay2.BehaviorRelay

class PostsDataSourceFactory(private val repository: PostsRepository,
                             private val wallableId: Long,
                             private val wallableType: WallableType,
                             private val filter: String = WallableFilter.NONE.value
): DataSource.Factory<Int, Post>() {
    val sourceLiveData = MutableLiveData<PostsDataSource>()
    val stateRelay: BehaviorRelay<PostsDataSource.State> = BehaviorRelay.create()

    override fun create(): DataSource<Int, Post> {
        val source = PostsDataSource(repository, wallableId, wallableType, filter, stateRelay)
        sourceLiveData.postValue(source)
        return source
    }
}
