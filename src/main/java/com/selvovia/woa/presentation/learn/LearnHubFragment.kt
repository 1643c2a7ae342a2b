/*
 * Learn hub screen with two tabs whose pages come from LearnPagerAdapter.
 */
package com.selvovia.woa.presentation.learn

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.HubFragment
import com.selvovia.woa.presentation.base.HubFragmentStateAdapter

class LearnHubFragment : HubFragment() {

    override fun createPagerAdapter(): HubFragmentStateAdapter = LearnPagerAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Title order must match the adapter positions: index 0 is WhyWoaFragment and index 1 is
        // ResourcesFragment.
        val pageTitles = listOf(
            resources.getText(R.string.why_woa),
            getString(R.string.resources)
        )
        setupTabs(pageTitles)
        // This runs after super.onViewCreated, so the toolbar title is set on the view that was
        // just created.
        this.view!!.findViewById<TextView>(R.id.txtToolbarTitle).setText(R.string.title_learn)
    }
}
