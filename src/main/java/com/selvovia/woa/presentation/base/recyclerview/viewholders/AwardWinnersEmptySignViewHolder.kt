/*
 * Holds the title and body text views of the empty award-winners row, looked up once when the view
 * holder is created.
 */
package com.selvovia.woa.presentation.base.recyclerview.viewholders

import android.view.View
import android.widget.TextView
import com.selvovia.woa.R

class AwardWinnersEmptySignViewHolder(view: View) : ListItemViewHolder(view) {
    val txtNoWinnersTitle: TextView = view.findViewById(R.id.txtNoWinnersTitle)
    val txtNoWinnersContent: TextView = view.findViewById(R.id.txtNoWinnersContent)
}
