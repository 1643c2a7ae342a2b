/*
 * Shows an entry's gifts as a vertical run of GiftView children, one view for each gift, rebuilt
 * from scratch on every bind. Each of the item's five gift lists maps to one GiftView.GiftType,
 * and every view gets the same bonusPoints.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.presentation.views.GiftView

class GiftsBinder (type: Int)
    : ListItemBinder<GiftsListItem, GiftsViewHolder>(type) {

    override fun bindView(item: GiftsListItem, holder: GiftsViewHolder) {
        // A recycled holder still holds the views of its last item; without this call, gifts would
        // pile up across binds.
        holder.lytGifts.removeAllViews()

        // Groups are added in a fixed order: sent to the user, received from the user, kept, sent
        // anonymously, received anonymously. For example, two sent gifts and one received gift
        // give three children, with the sent ones first.
        item.giftedToUser.forEach {
            holder.lytGifts.addView(GiftView(holder.itemView.context).apply {
                setup(it, GiftView.GiftType.SENT_USER, item.bonusPoints)
            })
        }
        item.giftedFromUser.forEach {
            holder.lytGifts.addView(GiftView(holder.itemView.context).apply {
                setup(it, GiftView.GiftType.RECEIVED_USER, item.bonusPoints)
            })
        }
        item.giftedToSelf.forEach {
            holder.lytGifts.addView(GiftView(holder.itemView.context).apply {
                setup(it, GiftView.GiftType.KEPT, item.bonusPoints)
            })
        }
        item.giftedToAnonym.forEach {
            holder.lytGifts.addView(GiftView(holder.itemView.context).apply {
                setup(it, GiftView.GiftType.SENT_ANONYM, item.bonusPoints)
            })
        }
        item.giftedFromAnonym.forEach {
            holder.lytGifts.addView(GiftView(holder.itemView.context).apply {
                setup(it, GiftView.GiftType.RECEIVED_ANONYM, item.bonusPoints)
            })
        }
    }

    override fun createViewHolder(parent: ViewGroup): GiftsViewHolder {
        return GiftsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_entry_gifts, parent, false)
        )
    }
}
