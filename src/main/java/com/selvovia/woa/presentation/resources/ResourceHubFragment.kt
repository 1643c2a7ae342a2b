/*
 * Shows a two-tab hub for either tips or recipes, chosen by an integer navigation argument.
 * onViewCreated turns that integer into a Type, sets the toolbar title and tab labels, and
 * createPagerAdapter passes the same Type to ResourcesPagerAdapter.
 */
package com.selvovia.woa.presentation.resources

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.HubFragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter

class ResourceHubFragment : HubFragment() {

    enum class Type {
        TIP, RECIPE
    }

    /**
     * Lateinit: createPagerAdapter reads it, so it must run only after onViewCreated has assigned
     * it.
     */
    lateinit var type: Type

    private val navArgs by lazy { ResourceHubFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is the enum ordinal, so 0 gives TIP and 1 gives RECIPE. Any other value
        // throws an index exception.
        type = Type.values()[navArgs.type]
        when (type) {
            Type.RECIPE -> {
                view.findViewById<TextView>(R.id.txtToolbarTitle).setText(R.string.title_recipes)
                // Labels go current first, then all, matching pager positions 0 and 1.
                setupTabs(getRecipeTabs())
            }
            Type.TIP -> {
                view.findViewById<TextView>(R.id.txtToolbarTitle).setText(R.string.title_tips)
                setupTabs(getTipTabs())
            }
        }
    }

    override fun createPagerAdapter(): HubFragmentStateAdapter {
        return ResourcesPagerAdapter(this, type)
    }

    private fun getRecipeTabs(): List<String> = listOf(
        resources.getString(R.string.current_recipe),
        resources.getString(R.string.all_recipes)
    )

    private fun getTipTabs(): List<String> = listOf(
        resources.getString(R.string.current_tip),
        resources.getString(R.string.all_tips)
    )
}
