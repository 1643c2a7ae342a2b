/*
 * Caches the gifts row's FlexboxLayout, found once at construction, so binding can fill it without
 * repeated lookups.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class GiftsViewHolder(view: View) : ListItemViewHolder(view) {

    val lytGifts: FlexboxLayout = view.findViewById(R.id.lytGifts)
}
