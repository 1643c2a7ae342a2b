/*
 * Holds the header row's image, name, award and motto views, looked up once when the holder is
 * built so that each bind reuses them.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class AwardWinnerHeaderViewHolder(view: View) : ListItemViewHolder(view) {
    val imgArt = view.findViewById<ImageView>(R.id.imgArt)
    val txtName = view.findViewById<TextView>(R.id.txtName)
    val txtAwards = view.findViewById<TextView>(R.id.txtAwards)
    val txtMotto = view.findViewById<TextView>(R.id.txtMotto)
}
