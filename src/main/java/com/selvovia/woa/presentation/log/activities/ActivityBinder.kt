package com.selvovia.woa.presentation.log.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

/**
 * [ListItemBinder] for a [ActivityListItem] of type [ActivityListItem.TYPE].
 *
 * @param type - The type associated with this binder.
 * @param activityClicksSubject - An RxRelay for pushing item click events to another party.
 */
class ActivityBinder(
    type: Int,
    private val activityClicksSubject: Relay<LocalActivity>
) : ListItemBinder<ActivityListItem, ActivityViewHolder>(type) {
    /**
     * Every view is reset from the item on each bind, because recycled holders keep the state of
     * whatever row they showed last.
     */
    override fun bindView(item: ActivityListItem, holder: ActivityViewHolder) {
        with(holder) {
            with(itemView) {
                Glide.with(context)
                    .load(item.activity.image)
                    .into(imgActivity)
            }
            txtName.text = item.activity.name
            txtContent.text = item.activity.blurb
            txtType.text = item.activity.category
            imgBookmark.setVisibleOrGone(item.activity.bookmarked)
            // show while the quiz is unanswered and the promotion has not ended
            txtTrivia.setVisibleOrGone(!item.activity.quizAnswered() && !item.hasPromotionEnded)
            // show once the quiz is answered and logging is still available
            txtLog.setVisibleOrGone(item.activity.quizAnswered() && item.loggingAvailable)
            // The listener is replaced on every bind, so a recycled row always emits the activity
            // it currently shows, never a stale one.
            itemView.setOnClickListener { activityClicksSubject.accept(item.activity) }
        }
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself; attaching
     * here would add it twice.
     */
    override fun createViewHolder(parent: ViewGroup): ActivityViewHolder =
        ActivityViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_activity,
                parent, false
            )
        )
}
