package com.selvovia.woa.presentation.studio.gift

import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

class GiftRecipientListItem(val user: EligibleForGiftUser, val selected: Boolean) : ListItem {

    companion object {

        const val TYPE = 0
    }

    override val type: Int get() {
        return TYPE
    }

    override fun isSameItem(listItem: ListItem): Boolean {
        return listItem is GiftRecipientListItem &&
                user.id == listItem.user.id
    }

    override fun isSameContents(listItem: ListItem): Boolean {
        return listItem is GiftRecipientListItem &&
                this.isSameItem(listItem) &&
                this.selected == listItem.selected
    }
}
