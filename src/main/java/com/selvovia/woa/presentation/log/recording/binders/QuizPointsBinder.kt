/*
 * Inflates list_item_quiz_points rows and binds each one by writing the item's points into
 * txtTrivia as decimal text, so 12 shows as "12".
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder

class QuizPointsBinder(type: Int)
    : ListItemBinder<QuizPointsListItem, QuizPointsViewHolder>(type) {

    override fun bindView(item: QuizPointsListItem, holder: QuizPointsViewHolder) {
        holder.txtTrivia.setText(item.points.toString())
    }

    /**
     * With attachToRoot false, the parent's layout params are applied but the view is not added to
     * the parent.
     */
    override fun createViewHolder(parent: ViewGroup): QuizPointsViewHolder {
        return QuizPointsViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_quiz_points, parent, false))
    }
}
