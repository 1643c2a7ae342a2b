/*
 * Binds badges to list rows, showing each badge's name, description and either its earned or its
 * locked image. Items come in through submitList and are diffed by BadgesDiffCallback. Taps on
 * earned rows are pushed into clicksRelay for a subscriber such as BadgesFragment to handle.
 */
package com.selvovia.woa.presentation.profile.badges

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.badges.Badge
import com.jakewharton.rxrelay2.PublishRelay

import kotlinx.android.synthetic.main.list_item_badge.view.*

class BadgesListAdapter : ListAdapter<Badge, BadgesListAdapter.ViewHolder>(BadgesDiffCallback()) {
    var lockedImageUrl: String = ""

    // A PublishRelay replays nothing, so only subscribers present at tap time receive the badge,
    // and it never terminates with an error.
    val clicksRelay: PublishRelay<Badge> = PublishRelay.create<Badge>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_badge, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, clicksRelay)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindTo(badge: Badge, clicksRelay: PublishRelay<Badge>) {
            view.apply {
                tvBadgeName.text = badge.name
                tvBadgeDescription.text = badge.description

                val badgeImage = if (badge.isEarned) badge.image else badge.lockedImage
                Glide.with(view)
                        .load(badgeImage.url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgBadge)

                if (badge.isEarned) {
                    setOnClickListener { clicksRelay.accept(badge) }
                    isClickable = true
                } else {
                    // Rows are recycled, so the listener is cleared here. Otherwise a holder last
                    // bound to an earned badge would keep emitting that old badge when tapped.
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
    }
}
