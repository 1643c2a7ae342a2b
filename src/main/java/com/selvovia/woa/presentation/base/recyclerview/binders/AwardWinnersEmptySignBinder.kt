/*
 * Inflates the award-winners empty-sign row and fills its title and body text from the content of
 * a CustomContentEmptyStateListItem, passing each string through formatHtml.
 */
package com.selvovia.woa.presentation.base.recyclerview.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.listitems.CustomContentEmptyStateListItem
import com.selvovia.woa.presentation.base.recyclerview.viewholders.AwardWinnersEmptySignViewHolder
import com.selvovia.woa.util.extensions.formatHtml

class AwardWinnersEmptySignBinder(type: Int) :
    ListItemBinder<CustomContentEmptyStateListItem, AwardWinnersEmptySignViewHolder>(type) {

    override fun createViewHolder(parent: ViewGroup): AwardWinnersEmptySignViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_award_winners_empty_sign, parent, false)
        return AwardWinnersEmptySignViewHolder(view)
    }

    override fun bindView(item: CustomContentEmptyStateListItem, holder: AwardWinnersEmptySignViewHolder) {
        // titleHtml may be null, and the safe call then sets the title to null, which a TextView
        // shows as empty; contentHtml is read with no null check.
        holder.txtNoWinnersTitle.text = item.content.titleHtml?.formatHtml()
        holder.txtNoWinnersContent.text = item.content.contentHtml.formatHtml()
    }
}
