/*
 * DiffUtil callback for CustomContent items: an item keeps its identity by id, and its row is
 * redrawn only when its contentHtml differs.
 */
package com.selvovia.woa.presentation.options.info

import androidx.recyclerview.widget.DiffUtil

import com.selvovia.woa.data.resources.CustomContent

internal class AppInfoDiffCallback : DiffUtil.ItemCallback<CustomContent>() {

    override fun areItemsTheSame(oldItem: CustomContent, newItem: CustomContent) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CustomContent, newItem: CustomContent) =
        oldItem.contentHtml == newItem.contentHtml
}
