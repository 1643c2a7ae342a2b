/*
 * Binds an email-invite row by putting the item's email into a formatted string resource and
 * making only the email text clickable. A tap pushes the email into the relay passed to the
 * constructor, and whoever subscribes to that relay handles the invite. createViewHolder inflates
 * the row layout, and bindView fills it.
 */
package com.selvovia.woa.presentation.base.recyclerview.listitems

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class EmailInviteBinder(itemType: Int, private val inviteByEmailRelay: Relay<CharSequence>) :
    ListItemBinder<EmailInviteListItem, EmailInviteViewHolder>(itemType) {

    override fun bindView(item: EmailInviteListItem, holder: EmailInviteViewHolder) {
        with(holder) {
            val context = itemView.context

            val rawStringRes = context.getString(R.string.team_email_invite)
            // The item's email fills the format placeholder in the resource string, so the span
            // below is placed by searching this formatted text.
            val formattedString = String.format(rawStringRes, item.email)
            val spannableString = SpannableString(formattedString)
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The binder does not act on the tap itself; it only forwards the email to the
                    // relay's subscribers.
                    inviteByEmailRelay.accept(item.email)
                }
            }

            // Only the email part of the text is clickable
            item.email.toString().let { email ->
                val index = formattedString.indexOf(email)
                spannableString.setSpan(clickSpan, index, index + email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            txtInviteUser.text = spannableString
            txtInviteUser.linksClickable = true
            // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan,
            // so onClick would never run.
            txtInviteUser.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun createViewHolder(parent: ViewGroup) =
        EmailInviteViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_email_invite, parent,
                false
            )
        )
}
