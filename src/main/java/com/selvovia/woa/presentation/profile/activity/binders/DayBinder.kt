/*
 * Renders one day of activity: bindView writes the day's entry and trivia points, screen reader
 * descriptions and journal marker, rebuilds the gift grid through addGiftView, and sends the Day
 * to logRelay when the row is tapped. Gifts are added in a fixed order: sent, received, kept,
 * anonymously sent and anonymously received. Each one is drawn as a GiftView set up with the
 * item's bonusPoints.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.selvovia.woa.R
import com.selvovia.woa.data.activitysummary.Bonus
import com.selvovia.woa.data.activitysummary.Day
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.views.GiftView
import com.selvovia.woa.presentation.views.GiftView.GiftType
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class DayBinder(
        type: Int,
        private val logRelay: Relay<Day>
) : ListItemBinder<DayListItem, DayViewHolder>(type) {

    override fun bindView(item: DayListItem, holder: DayViewHolder) {
        holder.tvDate.text = item.day.date.format()
        holder.txtPoints.text = item.day.entryPoints.toString()
        holder.txtTrivia.text = item.day.triviaPoints.toString()
        // Content descriptions give screen readers a fuller reading than the short visible
        // numbers, with the points word in its singular or plural form.
        holder.tvDate.contentDescription = item.day.date.format("EEEE, MMMM d")
        holder.txtPoints.contentDescription = String.format("%d %s", item.day.entryPoints, holder.itemView.context.resources.getQuantityString(R.plurals.points, item.day.entryPoints))
        holder.txtTrivia.contentDescription = String.format("%d %s %s", item.day.triviaPoints, holder.itemView.context.getString(R.string.trivia), holder.itemView.context.resources.getQuantityString(R.plurals.points, item.day.triviaPoints))

        // A zero total keeps the number shown but disabled; trivia is hidden unless it is
        // positive, and the journal icon appears only when the notes hold non-whitespace text.
        holder.txtPoints.isEnabled = item.day.entryPoints != 0
        holder.txtTrivia.isEnabled = item.day.triviaPoints != 0
        holder.txtTrivia.setVisibleOrGone(item.day.triviaPoints > 0)
        holder.imgJournal.setVisibleOrGone(item.day.notes.isNotBlank())

        // Holders are reused for other days, so gift views from the previous binding must be
        // cleared before this day's gifts are added.
        holder.lytGifts.removeAllViews()
        item.day.giftedToUser.forEach { addGiftView(it, item, holder, GiftType.SENT_USER) }
        item.day.giftedFromUser.forEach { addGiftView(it, item, holder, GiftType.RECEIVED_USER) }
        item.day.giftedToSelf.forEach { addGiftView(it, item, holder, GiftType.KEPT) }
        item.day.giftedToAnonym.forEach { addGiftView(it, item, holder, GiftType.SENT_ANONYM) }
        item.day.giftedFromAnonym.forEach { addGiftView(it, item, holder, GiftType.RECEIVED_ANONYM) }

        holder.itemView.setOnClickListener { logRelay.accept(item.day) }
    }

    override fun createViewHolder(parent: ViewGroup): DayViewHolder {
        val layoutId = R.layout.list_item_activity_day
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return DayViewHolder(view)
    }

    private fun addGiftView(gift: Bonus, item: DayListItem, holder: DayViewHolder, type: GiftType) {
        // Gifts are laid out two per row: every even-indexed gift starts a new line
        val wrapBefore = holder.lytGifts.childCount % 2 == 0
        GiftView(holder.itemView.context).also {
            it.setup(gift, type, item.bonusPoints)
            holder.lytGifts.addView(it)

            // wrapBefore was read before the add, so with five gifts the child counts 0, 2 and 4
            // make gifts one, three and five start new rows, giving three rows.
            if (wrapBefore) {
                val lp = holder.lytGifts.getChildAt(holder.lytGifts.childCount - 1).layoutParams as FlexboxLayout.LayoutParams
                lp.isWrapBefore = true
                holder.lytGifts.getChildAt(holder.lytGifts.childCount - 1).layoutParams = lp
            }
        }
    }

}
