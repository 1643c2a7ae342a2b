/*
 * Holds the image, title and description views of an inflated resource row for ResourceBinder to
 * fill.
 */
package com.selvovia.woa.presentation.resources

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class ResourceViewHolder(view: View): ListItemViewHolder(view) {
    val img = view.findViewById<ImageView>(R.id.imgRecipe)
    val txtTitle = view.findViewById<TextView>(R.id.txtRecipeTitle)
    val txtContent = view.findViewById<TextView>(R.id.txtRecipeDesc)
}
