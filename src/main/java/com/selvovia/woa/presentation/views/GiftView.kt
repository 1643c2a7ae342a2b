/*
 * Renders one gift entry as an inflated frame: a circular-cropped avatar plus a points badge whose
 * background, text and tooltip depend on the gift's direction. Callers construct the view, then
 * call setup with a Bonus, a GiftType and a point count, and setup fills every child view and the
 * view's accessibility description in one pass.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.activitysummary.Bonus

class GiftView @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrSet, defStyleAttr) {

    /**
     * The anonymous variants use the same templates as the user variants, with the anonym string
     * in place of the user name; KEPT has no name at all.
     */
    enum class GiftType {
        SENT_USER,
        RECEIVED_USER,
        SENT_ANONYM,
        RECEIVED_ANONYM,
        KEPT
    }

    /**
     * Inflating into this frame makes the layout's children its own, so the findViewById calls in
     * setup find them.
     */
    init {
        inflate(context, R.layout.gift_view, this)
    }

    fun setup(gift: Bonus, type: GiftType, points: Int) {
        Glide.with(this)
            .load(gift.imageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.imgAvatar))

        // The default icon is set after the load call, so an entry without an image URL shows the
        // default user icon.
        if (gift.imageUrl == null) {
            findViewById<ImageView>(R.id.imgAvatar)
                .setImageDrawable(context.getDrawable(R.drawable.ic_user_default))
        }

        val tooltip = when (type) {
            GiftType.SENT_USER -> String.format(context.getString(R.string.bonus_sent), gift.userName)
            GiftType.RECEIVED_USER -> String.format(context.getString(R.string.bonus_received), gift.userName)
            GiftType.KEPT -> context.getString(R.string.bonus_kept)
            GiftType.SENT_ANONYM -> String.format(context.getString(R.string.bonus_sent), context.getString(R.string.anonym))
            GiftType.RECEIVED_ANONYM -> String.format(
                context.getString(R.string.bonus_received),
                context.getString(R.string.anonym)
            )
        }

        // Description templates take the points first and then the name; KEPT formats the points
        // alone.
        val desc = when (type) {
            GiftType.SENT_USER -> String.format(
                context.getString(R.string.description_bonus_sent),
                points,
                gift.userName
            )
            GiftType.RECEIVED_USER -> String.format(
                context.getString(R.string.description_bonus_received),
                points,
                gift.userName
            )
            GiftType.KEPT -> String.format(context.getString(R.string.description_bonus_kept), points)
            GiftType.SENT_ANONYM -> String.format(
                context.getString(R.string.description_bonus_sent),
                points,
                context.getString(R.string.anonym)
            )
            GiftType.RECEIVED_ANONYM -> String.format(
                context.getString(R.string.description_bonus_received),
                points,
                context.getString(R.string.anonym)
            )
        }

        findViewById<TextView>(R.id.txtGiftPoints).apply {
            background = context.getDrawable(
                when (type) {
                    // Only the two sent types get the given-box background; every other type, KEPT
                    // included, gets the received one.
                    GiftType.SENT_USER, GiftType.SENT_ANONYM -> R.drawable.ic_giftbox_given
                    else -> R.drawable.ic_giftbox_received
                }
            )
            // Sent gifts show the box with no number, while the others show the count, so 15
            // points renders as "15".
            text = when (type) {
                GiftType.SENT_USER, GiftType.SENT_ANONYM -> null
                else -> points.toString()
            }
            TooltipCompat.setTooltipText(this, tooltip)
        }

        // The view-level description includes the points, which the badge tooltip leaves out.
        contentDescription = desc
    }
}
