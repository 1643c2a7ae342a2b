/*
 * Fills the award winner header row from a TeamListItem with the team's image, name, award count
 * and motto. createViewHolder inflates the row layout, and bindView fills that row for an item.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.team.join_team.TeamListItem
import com.selvovia.woa.util.extensions.setVisibleOrGone

class AwardWinnerHeaderBinder(type: Int) : ListItemBinder<TeamListItem, AwardWinnerHeaderViewHolder>(type) {
    override fun bindView(item: TeamListItem, holder: AwardWinnerHeaderViewHolder) {
        // The image is center-cropped before its corners are rounded, and the radius dimension is
        // truncated to whole pixels.
        Glide.with(holder.itemView)
            .load(item.team.image.url)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(
                        holder.itemView.context.resources.getDimension(R.dimen.work_corner_radius).toInt()
                    )
                )
            )
            .into(holder.imgArt)

        holder.txtName.text = item.team.name

        // The award string is a format pattern filled with the team's completed works count.
        holder.txtAwards.text = holder.itemView.context
            .getString(R.string.award_winner_count)
            .format(item.team.completedWorksCount)

        holder.txtMotto.text = item.team.motto
        // A null or blank motto hides the view and collapses its space.
        holder.txtMotto.setVisibleOrGone(!item.team.motto.isNullOrBlank())
    }

    override fun createViewHolder(parent: ViewGroup): AwardWinnerHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_award_winner_header, parent, false)
        return AwardWinnerHeaderViewHolder(view)
    }
}
