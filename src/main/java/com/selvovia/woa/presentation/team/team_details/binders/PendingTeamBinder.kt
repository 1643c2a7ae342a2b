/*
 * Binds a pending team's details into one list row and forwards its button taps, search text and
 * search open and close actions to relays the caller supplies. bindView fills the text fields,
 * sets visibility from the team and the item's flags, then attaches the listeners and the text
 * subscription. createViewHolder inflates the row layout. The typed query is kept in a binder
 * field so that a later bind puts it back into the search view.
 */
package com.selvovia.woa.presentation.team.team_details.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.visibleOrGone
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo

class PendingTeamBinder(
    type: Int,
    private val emailClicksRelay: Relay<Unit>,
    private val instructionsClicksRelay: Relay<Unit>,
    private val editClicksRelay: Relay<Unit>,
    private val searchQueryRelay: Relay<CharSequence>,
    private val searchStateRelay: Relay<Boolean>
) : ListItemBinder<PendingTeamListItem, PendingTeamViewHolder>(type) {

    /**
     * This field is shared by every row this binder binds. It starts empty, is overwritten on each
     * text change and is restored on the next bind.
     */
    private var searchQuery: CharSequence = ""

    override fun bindView(item: PendingTeamListItem, holder: PendingTeamViewHolder) {
        val team = item.team

        holder.run {
            txtTeamName.text = team.name
            txtTeamMotto.text = team.motto
            txtOpenSpotsValue.text = team.availableSpots.toString()
            // getQuantityString picks the plural form from availableSpots, so 1 and 3 can give
            // different wording.
            txtOpenSpots.text = itemView.context.resources.getQuantityString(R.plurals.spots_open, team.availableSpots)

            // Puts back the query kept from the last text change, so rebinding does not lose what
            // was typed.
            searchView.setText(searchQuery)
            searchView.updateSearchState(item.searchActive)

            txtTeamMotto.visibleOrGone = team.motto.isNotEmpty()
            // Email only shows for teams with more than one member; at memberCount 1 it is hidden.
            btnEmail.visibleOrGone = team.memberCount > 1
            btnEdit.visibleOrGone = item.isLeader
            searchView.visibleOrGone = item.isLeader

            btnEmail.setOnClickListener { emailClicksRelay.accept(Unit) }
            btnInstructions.setOnClickListener { instructionsClicksRelay.accept(Unit) }
            btnEdit.setOnClickListener { editClicksRelay.accept(Unit) }

            // Each text change goes to the relay and into searchQuery. The subscription is added
            // to disposables so it can be disposed along with them.
            searchView.textChanges()
                .subscribe {
                    searchQueryRelay.accept(it)
                    searchQuery = it
                }
                .addTo(disposables)

            searchView.editableView().setOnClickListener {
                // A tap on the input only opens search while it is empty; a tap on an input
                // holding text sends nothing.
                if (searchView.isEmpty()) {
                    searchStateRelay.accept(true)
                }
            }
            searchView.closeSearchButton().setOnClickListener { searchStateRelay.accept(false) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): PendingTeamViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_pending_team, parent, false)
            .let(::PendingTeamViewHolder)

}
