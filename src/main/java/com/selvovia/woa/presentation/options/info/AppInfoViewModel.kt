/*
 * Loads FAQs and instruction pages together when it is built and turns them into a list of page
 * chips and a map from chip key to content. selectContent publishes a page's content and whether
 * search is offered, and remembers the key. A search replaces the shown content with repository
 * results across all FAQs, and searchFinished brings the remembered page back. All three flows
 * share pageContent, faqKeys and selectedKey.
 */
package com.selvovia.woa.presentation.options.info

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory.FAQS
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory.INSTRUCTION_PAGES
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * The FAQ screen: one page per FAQ group, searchable, followed by one page per instruction page.
 * The first page is selected by the fragment once the pages arrive.
 */
class AppInfoViewModel(application: Application) : BaseViewModel(application) {

    /**
     * In this view model every chip is built with a null description.
     */
    data class ChipData(val title: CharSequence, val key: String, val description: String?)

    /**
     * Field injection fills this in init through inject(), which has to run before loadPages uses
     * the repository.
     */
    @Inject
    lateinit var contentRepository: ContentRepository

    private val pagesData = MutableLiveData<List<ChipData>>()
    private val customContentData = MutableLiveData<List<CustomContent>>()
    private val searchVisibilityData = MutableLiveData<Boolean>()
    private val searchStateData = MutableLiveData<Boolean>()

    val pages: LiveData<List<ChipData>> get() = pagesData
    val customContent: LiveData<List<CustomContent>> get() = customContentData
    val searchVisibility: LiveData<Boolean> get() = searchVisibilityData
    val searchState: LiveData<Boolean> get() = searchStateData

    /**
     * Content of every page by its chip key.
     */
    private var pageContent: Map<String, List<CustomContent>> = emptyMap()
    /**
     * The keys of the FAQ groups; selectContent checks these to decide whether search is shown.
     */
    private var faqKeys: Set<String> = emptySet()
    /**
     * Null until the first selectContent, so searchFinished does nothing before a page has been
     * chosen.
     */
    private var selectedKey: String? = null

    override fun inject() = WoaApplication.appComponent.inject(this)

    init {
        inject()
        loadPages()
    }

    fun selectContent(key: String) {
        selectedKey = key
        // An unknown key shows an empty page rather than keeping the old content.
        customContentData.value = pageContent[key] ?: emptyList()
        // Only FAQ pages can be searched.
        searchVisibilityData.value = key in faqKeys
    }

    fun searchStarted() {
        searchStateData.value = true
    }

    /**
     * A newly selected page already shows its content; otherwise the selected page replaces the
     * search results.
     */
    fun searchFinished(contentSelected: Boolean = false) {
        searchStateData.value = false
        if (!contentSelected) {
            // The remembered page's content is published again, replacing the search results.
            selectedKey?.let { selectContent(it) }
        }
    }

    /**
     * Searches all FAQs, whatever page is selected.
     */
    fun filterFAQResults(query: String) {
        // Results replace the shown content whichever page is selected.
        contentRepository.getCustomContentByCategory(FAQS, query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ customContentData.value = it }, ::logException)
            .addTo(disposables)
    }

    private fun loadPages() {
        // Zip publishes only when both lists arrive; if either load fails, the error is logged and
        // no pages are shown.
        Singles.zip(
            contentRepository.getCustomContentByCategory(FAQS),
            contentRepository.getCustomContentByCategory(INSTRUCTION_PAGES)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onContentLoaded(it.first, it.second) }, ::logException)
            .addTo(disposables)
    }

    private fun onContentLoaded(faqs: List<CustomContent>, instructionPages: List<CustomContent>) {
        val faqTitle = context.getString(R.string.faq)
        // Sorting before grouping keeps each group in sequence order, and groupBy keeps keys in
        // first-seen order. For example, sequences 1 in group A, 2 with no group and 3 in A give
        // pages A with [1, 3], then FAQS.key with [2]. FAQs without a group fall under FAQS.key.
        val faqGroups = faqs.sortedBy { it.sequence }.groupBy { it.group ?: FAQS.key }
        val instructions = instructionPages.sortedBy { it.sequence }

        faqKeys = faqGroups.keys
        // Map plus lets an instruction key equal to an FAQ group key override that group's
        // content, while the chip list still holds both.
        pageContent = faqGroups + instructions.associate { it.key to listOf(it) }
        // The chip for ungrouped FAQs gets the localized FAQ title, other groups show their group
        // name, and an instruction page without a title shows its key.
        pagesData.value = faqGroups.keys.map { ChipData(if (it == FAQS.key) faqTitle else it, it, null) } +
                instructions.map { ChipData(it.title ?: it.key, it.key, null) }
    }
}
