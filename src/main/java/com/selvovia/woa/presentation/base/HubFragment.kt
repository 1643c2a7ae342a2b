package com.selvovia.woa.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.setVisibleOrGone

/**
 * A screen of tabs under a toolbar title (set by the subclass in txtToolbarTitle). The pages come
 * from createPagerAdapter(), called by setupTabs once the subclass knows its tabs.
 */
abstract class HubFragment : Fragment() {

    private var tabLayoutMediator: TabLayoutMediator? = null

    // A screen on the activity's back stack (e.g. Options over the hub) closes before the hub
    // steps back.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // With nothing on the activity's back stack, back goes to the hub's own handling.
        override fun handleOnBackPressed() = requireActivity().supportFragmentManager.let {
            if (it.backStackEntryCount > 0) it.popBackStack() else onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed when the hub is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar back button takes the same path as system back.
        view.findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
    }

    abstract fun createPagerAdapter(): HubFragmentStateAdapter

    /**
     * Makes a new adapter each time, so a hub whose pages change (e.g. the team hub's type) gets
     * them anew. Titles are in page order.
     */
    protected fun setupTabs(titles: List<CharSequence>) {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // The old mediator is detached before the adapter is replaced. Otherwise it would keep
        // driving the tab layout from the old pages.
        tabLayoutMediator?.detach()
        viewPager.adapter = createPagerAdapter()
        // titles needs an entry for every page, or a tab past its end throws.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = titles[position]
        }.apply { attach() }
    }

    protected fun showLoading(show: Boolean) {
        requireView().findViewById<View>(R.id.progressLoading).setVisibleOrGone(show)
    }

    /**
     * A page that keeps its own back stack steps back in it first; otherwise back goes on as if
     * the hub were not listening.
     */
    open fun onBackPressed() {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // The tag is null when the adapter recorded no tag for this position. Back then goes on
        // past the hub.
        val tag = (viewPager.adapter as? HubFragmentStateAdapter)?.fragmentTagsMap?.get(viewPager.currentItem)
        val page = tag?.let { childFragmentManager.findFragmentByTag(it) }
        if ((page as? BackstackManager)?.popBackstack() == true) return

        // Disabled while re-dispatching so the dispatcher does not call this callback again and
        // loop. Re-enabled right after.
        backPressedCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
        backPressedCallback.isEnabled = true
    }

    override fun onDestroyView() {
        // The mediator is detached and dropped so it does not outlive the view it binds.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        super.onDestroyView()
    }
}
