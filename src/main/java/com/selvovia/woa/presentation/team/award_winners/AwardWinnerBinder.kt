/*
 * Binds team entries into the artwork grid layout for the award winners list. Glide loads the team
 * image into the ArtworkGridViewHolder, and a tap on that image pushes the team into
 * detailsClickRelay.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.gallery.binders.ArtworkGridViewHolder
import com.selvovia.woa.presentation.team.join_team.TeamListItem
import com.jakewharton.rxrelay2.Relay

class AwardWinnerBinder(
  type: Int,
  private val detailsClickRelay: Relay<RemoteTeam>
) : ListItemBinder<TeamListItem, ArtworkGridViewHolder>(type) {

  override fun bindView(item: TeamListItem, holder: ArtworkGridViewHolder) {
    holder.imgWork.contentDescription = holder.itemView.context.getString(R.string.description_team_details)
    Glide.with(holder.itemView)
      .load(item.team.image.url)
      .into(holder.imgWork)

    // The listener is replaced on every bind, so a recycled holder emits the team it now shows.
    holder.imgWork.setOnClickListener {
      detailsClickRelay.accept((item.team))
    }
  }

  override fun createViewHolder(parent: ViewGroup): ArtworkGridViewHolder {
    return ArtworkGridViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.grid_item_artwork, parent, false)
    )
  }
}
