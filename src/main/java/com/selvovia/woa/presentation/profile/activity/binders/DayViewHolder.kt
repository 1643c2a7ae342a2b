/*
 * Caches the day row's date, points, trivia, journal icon and gift container views at
 * construction; lytGifts is a FlexboxLayout so that DayBinder can force line breaks between gifts.
 */
package com.selvovia.woa.presentation.profile.activity.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class DayViewHolder(view: View): ListItemViewHolder(view) {
    val tvDate: TextView = view.findViewById(R.id.tvDate)
    val txtPoints: TextView = view.findViewById(R.id.txtPoints)
    val txtTrivia: TextView = view.findViewById(R.id.txtTrivia)
    val imgJournal: ImageView = view.findViewById(R.id.imgJournal)
    val lytGifts: FlexboxLayout = view.findViewById(R.id.lytGifts)
}
