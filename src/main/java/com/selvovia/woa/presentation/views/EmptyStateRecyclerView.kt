/*
 * Wraps a RecyclerView and shows an empty-state message or custom view when the adapter's item
 * count equals a threshold. Setting the adapter registers an AdapterDataObserver. Each of the
 * observer's callbacks calls dataUpdated, so visibility is recomputed after every adapter change.
 * setEmptyState fills the title, content and image views from an EmptyState value and then
 * recomputes. dataUpdated picks which of those views, or the state's custom view, is visible from
 * the state's type and which of its fields are set. The remaining members forward to the inner
 * list.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setTextContainingLink
import com.selvovia.woa.util.extensions.setVisibleOrGone
import kotlinx.android.synthetic.main.lyt_empty_state_recycler_view.view.*

class EmptyStateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    // Starts as a NONE state, so no empty-state view shows until setEmptyState is called.
    private var currentState = EmptyState()
    // Kept so that setEmptyState can hide it when a new state brings a different view.
    private var customView: View? = null
    // The item count that counts as empty; the check is equality, so with a threshold of 1 an
    // adapter holding one item shows the empty state, but one holding zero does not.
    private var emptyThreshold: Int = 0

    // Every change callback, including moves and payload updates, goes to dataUpdated so the
    // empty-state views track the adapter.
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            dataUpdated()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            dataUpdated()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            dataUpdated()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            dataUpdated()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            dataUpdated()
        }

        override fun onItemRangeChanged(
            positionStart: Int,
            itemCount: Int,
            payload: Any?
        ) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            dataUpdated()
        }
    }

    init {
        // Must run before any synthetic view such as listView is used, since those views come from
        // this inflated layout.
        View.inflate(context, R.layout.lyt_empty_state_recycler_view, this)
    }

    var layoutManager
        get() = listView.layoutManager
        set(value) {
            listView.layoutManager = value
        }

    var adapter
        get() = listView.adapter
        set(value) {
            // The old adapter is unregistered so its later changes stop driving this view.
            // dataUpdated runs at once because registering fires no callback for items already
            // present.
            listView.adapter?.unregisterAdapterDataObserver(dataObserver)
            value?.registerAdapterDataObserver(dataObserver)
            listView.adapter = value
            dataUpdated()
        }

    val itemAnimator get() = listView.itemAnimator

    fun setEmptyState(state: EmptyState) {
        txtEmptyStateTitle.text = state.title?.formatHtml()
        if (state.linkText != null) {
            // With link text, the content goes through setTextContainingLink with the state's
            // linkAction, and null content becomes an empty string.
            txtEmptyStateContent.setTextContainingLink(state.content ?: "", state.linkText, linkAction = state.linkAction)
        } else {
            txtEmptyStateContent.text = state.content?.formatHtml()
        }
        // If both an image resource and a URL are set, the resource is applied now and the Glide
        // load replaces it when it finishes. If neither is set, the old image stays but
        // dataUpdated hides the view.
        if (state.imageId !== null) {
            imgEmptyState.setImageResource(state.imageId)
        }
        if (state.imageLink != null) {
            Glide.with(this)
                .load(state.imageLink)
                .into(imgEmptyState)
        }
        // Hides the previous custom view when the new state does not reuse it; the new
        // view's visibility is set by dataUpdated.
        if (state.view !== customView) {
            customView?.visibility = View.GONE
        }
        customView = state.view
        currentState = state
        // Applies the new state's visibility and that of its custom view.
        dataUpdated()
    }

    fun smoothScrollToPosition(position: Int) {
        listView.smoothScrollToPosition(position)
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) = listView.addItemDecoration(decoration)

    fun addOnItemTouchListener(listener: RecyclerView.OnItemTouchListener) {
        listView.addOnItemTouchListener(listener)
    }

    // Changes the count treated as empty and refreshes visibility right away.
    fun updateEmptyThreshold(emptyThreshold: Int) {
        this.emptyThreshold = emptyThreshold
        dataUpdated()
    }

    fun scrollToPosition(position: Int) {
        listView.scrollToPosition(position)
    }

    private fun dataUpdated() {
        // With no adapter, itemCount is null, the comparison is false, and the list never counts
        // as empty.
        val empty = listView.adapter?.itemCount == emptyThreshold
        // Message parts show only when the list is empty, the type is MESSAGE and that part has
        // data; VIEW and NONE hide all three.
        imgEmptyState.setVisibleOrGone(empty && currentState.type == StateType.MESSAGE && (currentState.imageId != null || currentState.imageLink != null))
        txtEmptyStateTitle.setVisibleOrGone(empty && currentState.type == StateType.MESSAGE && currentState.title != null)
        txtEmptyStateContent.setVisibleOrGone(empty && currentState.type == StateType.MESSAGE && currentState.content != null)
        customView?.setVisibleOrGone(empty && currentState.type == StateType.VIEW)
        // Uses a count of zero rather than emptyThreshold; with no adapter the list stays
        // important for accessibility.
        listView.importantForAccessibility = if (listView.adapter?.itemCount == 0) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    // An immutable description of the empty state whose type tells dataUpdated whether to show the
    // message views, the custom view or nothing.
    class EmptyState {
        val title: String?
        val content: String?
        val imageId: Int?
        val imageLink: String?
        val view: View?
        val type: StateType
        val linkText: String?
        val linkAction: () -> Unit

        constructor() {
            title = null
            content = null
            imageId = null
            imageLink = null
            view = null
            type = StateType.NONE
            linkText = null
            linkAction = {}
        }

        constructor(emptyStateView: View) {
            this.view = emptyStateView
            title = null
            content = null
            imageId = null
            imageLink = null
            type = StateType.VIEW
            linkText = null
            linkAction = {}
        }

        /**
         * All message overloads give type MESSAGE, and the default empty message is non-null, so
         * the content view is shown, though blank.
         */
        constructor(message: String = "", title: String? = null, icon: Int? = null) {
            content = message
            this.title = title
            this.imageId = icon
            imageLink = null
            view = null
            type = StateType.MESSAGE
            linkText = null
            linkAction = {}
        }

        constructor(text: String = "", title: String? = null, heroDrawableId: Int? = null, linkText: String? = null, linkClickAction: () -> Unit = {}) {
            content = text
            this.title = title
            this.imageId = heroDrawableId
            imageLink = null
            view = null
            type = StateType.MESSAGE
            this.linkText = linkText
            this.linkAction = linkClickAction
        }

        /**
         * imageUrl has no default, which keeps this overload apart from the imageId ones when
         * only message and title are passed.
         */
        constructor(message: String = "", title: String? = null, imageUrl: String?) {
            content = message
            this.title = title
            this.imageLink = imageUrl
            imageId = null
            view = null
            type = StateType.MESSAGE
            linkText = null
            linkAction = {}
        }
    }

    enum class StateType {
        VIEW, MESSAGE, NONE
    }
}
