/*
 * Hosts the wall screen: a two-page ViewPager2 with matching tabs, a compose button and navigation
 * to posts, tips, recipes and the attached-users dialog. The view model is shared across the wall
 * navigation graph, so other fragments in that graph see the same state. Page changes and button
 * clicks go to the view model, which answers through LiveData streams observed here; each stream
 * is mapped to a show/hide or a navigation call. A successful return from the compose screen is
 * reported back to the view model.
 */
package com.selvovia.woa.presentation.wall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.selvovia.woa.R
import com.selvovia.woa.presentation.alert.AttachedUsersDialog
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.resources.recipes.RecipeDetailsFragment
import com.selvovia.woa.presentation.resources.tips.TipDetailsFragment
import com.selvovia.woa.presentation.wall.compose.ComposePostActivity
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_wall.view.*

class WallFragment: ToolbarFragment<WallViewModel>() {
    override fun getToolbarTitleRes() = R.string.title_wall
    override val viewModelClass = WallViewModel::class.java
    override val layoutId = R.layout.fragment_wall
    override fun initViewModel(args: Bundle?): WallViewModel {
        /*
         Scoped to the wall navigation graph so the same instance is shared across it.
         */
        val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.wallGraph) }

        // The backStackEntry lookup only runs when a producer is invoked, and reading value here
        // forces that at once, so the graph's back stack entry must already exist when this is
        // called.
        return createViewModelLazy(
            WallViewModel::class,
            storeProducer = { backStackEntry.viewModelStore },
            factoryProducer = { backStackEntry.getDefaultViewModelProviderFactory() }
        ).value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().pagerWall.adapter = WallPagerAdapter(this)
        // Keeps one page on each side alive, so switching tabs does not rebuild the other page.
        requireView().pagerWall.offscreenPageLimit = 1

        // The page callback is registered before the tabs are attached to the same pager.
        bindPageSelections()
        setupTabs()

        setupForAccessibility()
    }

    private fun setupTabs() {
        TabLayoutMediator(
            requireView().tabLayoutWall,
            requireView().pagerWall,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setText(if (position != 0) R.string.wall_tab_filter else R.string.wall_tab_all)
            }
        ).attach()
    }

    private fun bindPageSelections() {
        requireView().pagerWall.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only page 0 counts as a compose page; the view model decides visibility, which
                // comes back through composeButtonVisible.
                viewModel.composeShouldShow(position == 0)
            }
        })
    }

    // Click errors are logged rather than crashing, and the subscription is disposed with the
    // fragment's disposables.
    override fun bindUIEvents() {
        requireView().btnCompose
            .throttledClicks()
            .subscribe(
                { viewModel.onComposeClicked() },
                ::logException
            )
            .addTo(disposables)
    }

    // All observers are bound to the view lifecycle, so they are dropped when the view is
    // destroyed and added again when it is recreated.
    override fun observeViewModel() {
        viewModel.composeButtonVisible.observe(viewLifecycleOwner, ::showComposeButton)
        viewModel.composeEvents.observe(viewLifecycleOwner, EventObserver { navToCompose() })
        viewModel.postAttachedUsersVisible.observe(viewLifecycleOwner, EventObserver { showPostAttachedUsers() })
        viewModel.postDetailsEvents.observe(viewLifecycleOwner, EventObserver{ navToDetails(it) })
        viewModel.tipNavEvents.observe(viewLifecycleOwner, EventObserver { navToTip(it) })
        viewModel.recipeNavEvents.observe(viewLifecycleOwner, EventObserver { navToRecipe(it) })
    }

    private fun setupForAccessibility() {
        ViewCompat.setAccessibilityDelegate(requireView().btnCompose, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
                // Tells screen readers to visit the compose button before the pager's content; it
                // is set before super fills in the rest of the node info.
                info?.setTraversalBefore(requireView().pagerWall)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }

    private fun showComposeButton(show: Boolean) {
        if (show) {
            requireView().btnCompose.show()
        } else {
            requireView().btnCompose.hide()
        }
    }

    private fun navToCompose() {
        ComposePostActivity.launch(requireContext(), this)
    }

    private fun navToDetails(args: WallViewModel.PostEvent) {
        // Carries the post id and whether the keyboard should open on arrival.
        findNavController().navigate(WallFragmentDirections.actionWallFragmentToWallPostFragment(args.postId, args.openKeyboard))
    }

    private fun navToTip(tipId: Long) {
        findNavController().navigate(R.id.tipDetailsFragment, TipDetailsFragment.getBundle(tipId))
    }

    private fun navToRecipe(recipeId: Long) {
        findNavController().navigate(R.id.recipeDetailsFragment, RecipeDetailsFragment.getBundle(recipeId))
    }

    private fun showPostAttachedUsers() {
        // The enum name is passed as a string, so the dialog gets the WALL source.
        findNavController().navigate(WallFragmentDirections.actionGlobalToAttachedUsersDialog(AttachedUsersDialog.Source.WALL.name))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a cancelled result, is ignored, and super is not called.
        if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
            viewModel.onPostCreated()
        }
    }
}
