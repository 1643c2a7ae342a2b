package com.selvovia.woa.presentation.studio.gift

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.jakewharton.rxrelay2.Relay

class GiftRecipientBinder(type: Int, private val clickRelay: Relay<EligibleForGiftUser>) :
    ListItemBinder<GiftRecipientListItem, GiftRecipientViewHolder>(type) {

    override fun bindView(item: GiftRecipientListItem, holder: GiftRecipientViewHolder) {
        holder.imgChecked.setVisibleOrGone(item.user.eligible && item.selected)
        holder.imgUnchecked.setVisibleOrGone(item.user.eligible && !item.selected)
        holder.tvWoaProgress.setVisibleOrGone(item.user.currentWorkProgress != null)
        holder.tvWoaProgressDesc.setVisibleOrGone(item.user.currentWorkProgress != null)
        holder.tvMessage.setVisibleOrGone(item.user.currentWorkProgress == null)

        holder.tvName.text = item.user.fullName
        holder.tvWoaProgress.text = String.format(
            holder.itemView.context.getString(R.string.studio_current_work_progress),
            item.user.currentWorkProgress,
            100
        )
        holder.tvMessage.text = item.user.message

        Glide.with(holder.itemView).load(item.user.image).apply(RequestOptions.circleCropTransform())
            .into(holder.imgAvatar)
        holder.imgAvatar.setVisibleOrGone(item.user.image != null)

        if (item.user.eligible) {
            holder.itemView.setOnClickListener { clickRelay.accept(item.user) }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun createViewHolder(parent: ViewGroup): GiftRecipientViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_gift_recipient, parent, false)
        return GiftRecipientViewHolder(root)
    }
}
