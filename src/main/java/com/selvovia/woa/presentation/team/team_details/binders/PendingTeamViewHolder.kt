/*
 * Holds the views of the pending-team row layout. They are looked up by id once, when the holder
 * is created, and PendingTeamBinder sets them on every bind.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder
import com.selvovia.woa.presentation.views.SearchView

class PendingTeamViewHolder(view: View) : ListItemViewHolder(view) {

    val txtTeamName: TextView = view.findViewById(R.id.txtTeamName)
    /**
     * The motto view is found under the id txtMotto.
     */
    val txtTeamMotto: TextView = view.findViewById(R.id.txtMotto)
    val txtOpenSpotsValue: TextView = view.findViewById(R.id.txtOpenSpotsValue)
    val txtOpenSpots: TextView = view.findViewById(R.id.txtOpenSpots)

    val btnEmail: TextView = view.findViewById(R.id.btnEmail)
    val btnInstructions: TextView = view.findViewById(R.id.btnInstructions)
    val btnEdit: TextView = view.findViewById(R.id.btnEdit)

    /**
     * PendingTeamBinder reads this view's text changes and its editable and close-button views.
     */
    val searchView: SearchView = view.findViewById(R.id.searchView)
}
