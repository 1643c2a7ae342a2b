/*
 * Loads the resources category of custom content and splits it into groups. It exposes the group
 * names as chip labels and one HTML string per group as displayed content. sortResources fills
 * contentMap keyed by each group's position in the chip list, so chipSelected turns a chip index
 * straight into its content string.
 */
package com.selvovia.woa.presentation.learn.resources

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.fromHtml
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class ResourcesViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var contentRepository: ContentRepository

    private val chipsData = MutableLiveData<List<String>>()
    val chips: LiveData<List<String>> get() = chipsData

    private val displayedContentData = MutableLiveData<String>()
    val displayedContent: LiveData<String> get() = displayedContentData

    /**
     * Maps chip index to that group's built HTML; cleared and rebuilt on each load.
     */
    private val contentMap = LinkedHashMap<Int, String>()

    init {
        // Must run before loadCustomContent, which uses the lateinit contentRepository.
        inject()
        loadCustomContent()
    }

    // region Helper Methods
    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun chipSelected(index: Int) {
        displayedContentData.value = contentMap[index]
    }

    private fun loadCustomContent() {
        // Results are handled on the main thread, where setting LiveData values directly is
        // allowed; errors are only logged.
        contentRepository.getCustomContentByCategory(CustomContent.CustomContentCategory.RESOURCES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::sortResources, ::logException)
            .addTo(disposables)
    }

    private fun sortResources(resources: List<CustomContent>) {
        contentMap.clear()
        var currentGroup: String? = null
        var currentGroupList = mutableListOf<CustomContent>()
        val groups = mutableListOf<String>()

        // Group resources, ordering the groups by their lowest sequence.
        val groupedResources = resources.groupBy { it.group }
            .entries.sortedBy { (_, it) -> it.minByOrNull { it.sequence }?.sequence }
            .flatMap { it.value }

        groupedResources.forEach { resource ->
            if (resource.group != currentGroup) {
                currentGroup = resource.group
                groups.add(currentGroup!!)

                if (currentGroupList.isNotEmpty()) {
                    // A new group name has just been added, so the list still holds the previous
                    // group, whose index is size minus 2. For example, items A, A, B store both A
                    // items at 0 when B arrives.
                    contentMap[groups.size -2] = constructContentString(currentGroupList)
                }

                currentGroupList.clear()
            }

            currentGroupList.add(resource)
        }

        // The last group is never followed by a change, so it is stored here at the final index, 1
        // in the A, A, B example.
        contentMap[groups.size - 1] = constructContentString(currentGroupList)

        // Set only after contentMap is complete, so every chip the fragment builds from this list
        // already has content to look up.
        chipsData.value = groups
    }

    private fun constructContentString(groupList: MutableList<CustomContent>): String {
        val content = StringBuilder()

        // Each entry becomes a bold, enlarged summary linked to the item's title, then a break,
        // then the content; summary and content pass through fromHtml and are trimmed first.
        groupList.forEachIndexed { index, item ->
            // Append 2 line breaks between entries.
            if (index > 0) {
                content.append("<br><br>")
            }

            // Append summary linked with title and line break before content.
            content.append("<a href=\"${item.title}\"><b><big>${item.summaryHtml.fromHtml().trimEnd()}</b></big></a>")
                .append("<br>")
                .append(item.contentHtml.fromHtml().trim())
        }

        return content.toString()
    }
    // endregion
}
