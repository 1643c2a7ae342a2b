/*
 * Matches badges by id and treats a matched pair as unchanged unless isEarned differs, which
 * decides rebinding in the badges list.
 */
package com.selvovia.woa.presentation.profile.badges

import androidx.recyclerview.widget.DiffUtil

import com.selvovia.woa.data.badges.Badge

internal class BadgesDiffCallback : DiffUtil.ItemCallback<Badge>() {
    override fun areItemsTheSame(oldItem: Badge, newItem: Badge): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Badge, newItem: Badge): Boolean {
        return oldItem.isEarned == newItem.isEarned
    }
}
