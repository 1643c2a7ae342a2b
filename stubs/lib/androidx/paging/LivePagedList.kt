// Stand-in for paging-runtime-ktx / paging-common-ktx 2.x (not served here): Config and toLiveData as the
// view models call them, handing on to paging-runtime 2.1.2's PagedList.Config and LivePagedListBuilder.
package androidx.paging

import androidx.lifecycle.LiveData
import java.util.concurrent.Executor

fun Config(pageSize: Int, prefetchDistance: Int, enablePlaceholders: Boolean): PagedList.Config =
    PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setPrefetchDistance(prefetchDistance)
        .setEnablePlaceholders(enablePlaceholders)
        .build()

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config,
    fetchExecutor: Executor
): LiveData<PagedList<Value>> = LivePagedListBuilder(this, config).setFetchExecutor(fetchExecutor).build()
