package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

/**
 * View binder for team spacer items
 */
class TeamSpacerBinder(viewType: Int) : ListItemBinder<TeamSpacerListItem, ListItemViewHolder>(viewType) {
    /**
     * The plain base holder is enough because bindView never touches any child view.
     */
    override fun createViewHolder(parent: ViewGroup): ListItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_team_spacer, parent, false)

        return ListItemViewHolder(view)
    }

    /**
     * The inflated layout alone supplies the spacing, so there is no state to reset on recycling.
     */
    override fun bindView(item: TeamSpacerListItem, holder: ListItemViewHolder) {
        // Nothing needs to be set, just leave an empty space.
    }
}
