/*
 * Supplies the hub's two pages for the given Type. Position 0 is a details fragment. Position 1 is
 * a list fragment wrapped in BackstackHolderFragment. Each page's tag is recorded in
 * fragmentTagsMap.
 */
package com.selvovia.woa.presentation.resources

import androidx.fragment.app.Fragment

import com.selvovia.woa.presentation.base.BackstackHolderFragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter
import com.selvovia.woa.presentation.resources.recipes.RecipeDetailsFragment
import com.selvovia.woa.presentation.resources.recipes.RecipesListFragment
import com.selvovia.woa.presentation.resources.tips.TipDetailsFragment
import com.selvovia.woa.presentation.resources.tips.TipsListFragment

class ResourcesPagerAdapter(
    fragment: Fragment,
    val type: ResourceHubFragment.Type
): HubFragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // Fixed at two, one page for each tab label that ResourceHubFragment sets up.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = when (type) {
            ResourceHubFragment.Type.RECIPE -> createRecipeFragment(position)
            ResourceHubFragment.Type.TIP -> createTipFragment(position)
        }
        // For example, position 1 stores "f1" under key 1, and this runs for every fragment
        // created.
        fragmentTagsMap[position] = "f%d".format(position)
        return fragment
    }

    /**
     * Any position other than 0 gets the list, so only positions 0 and 1 are ever requested
     * because the item count is two.
     */
    private fun createRecipeFragment(position: Int): Fragment =
        if (position != 0) BackstackHolderFragment.getInstance(RecipesListFragment::class.java)
        else RecipeDetailsFragment()

    private fun createTipFragment(position: Int): Fragment =
        if (position != 0) BackstackHolderFragment.getInstance(TipsListFragment::class.java)
        else TipDetailsFragment()
}
