package com.selvovia.woa.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

/**
 * A BaseFragment whose layout sits under a toolbar: back, a title, an optional button and an
 * optional divider, each chosen by the subclass through the open members below.
 */
abstract class ToolbarFragment<VM : ViewModel> : BaseFragment<VM>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_toolbar, container, false)
        val content = view.findViewById<ViewGroup>(R.id.lytToolbarContent)
        // The subclass's layout is inflated against lytToolbarContent so it takes its layout
        // params from that container.
        content.addView(super.onCreateView(inflater, content, savedInstanceState))

        view.findViewById<View>(R.id.toolbarDivider).setVisibleOrGone(hasToolbarDivider())
        view.findViewById<TextView>(R.id.btnToolbar).apply {
            setVisibleOrGone(showToolbarButton())
            getToolbarButtonTitleRes()?.let { setText(it) }
        }
        return view
    }

    /**
     * The title is read here rather than in onCreateView, so subclasses may set up what it depends
     * on before calling super.onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.txtToolbarTitle)
        // A string title wins over a resource. With neither, the title is left empty.
        title.text = getToolbarTitleString() ?: getToolbarTitleRes()?.let { getString(it) }

        val back = view.findViewById<View>(R.id.btnBack)
        back.setOnClickListener { requireActivity().onBackPressed() }
        // The title is set above, so it can serve as the back button's description.
        if (hasBackDescription()) {
            // The title tells where back leads: it labels the back button and leads back too.
            back.contentDescription = title.text
            title.setOnClickListener { requireActivity().onBackPressed() }
        }
        // Called last, so the toolbar is set up before the subclass's observers and UI bindings.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindUIEvents() {
        // Subscribed even when the button is hidden. Throttling keeps fast taps from firing
        // onToolbarButtonClick more than once.
        requireView().findViewById<View>(R.id.btnToolbar).throttledClicks()
            .subscribe { onToolbarButtonClick() }
            .addTo(disposables)
    }

    fun changeToolbarButtonState(enabled: Boolean) {
        // Needs the view, so it must only be called between onViewCreated and onDestroyView.
        requireView().findViewById<View>(R.id.btnToolbar).isEnabled = enabled
    }

    @StringRes
    open fun getToolbarTitleRes(): Int? = null

    open fun getToolbarTitleString(): CharSequence? = null

    open fun hasToolbarDivider(): Boolean = false

    open fun showToolbarButton(): Boolean = false

    @StringRes
    open fun getToolbarButtonTitleRes(): Int? = null

    open fun onToolbarButtonClick() {
    }

    open fun hasBackDescription(): Boolean = false
}
