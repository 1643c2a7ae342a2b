/*
 * Caches the note row's EditText, found once at construction, which NoteBinder fills and watches.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.view.View
import android.widget.EditText
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.viewholders.ListItemViewHolder

class NoteViewHolder(view: View) : ListItemViewHolder(view){

    val etNote: EditText = view.findViewById(R.id.etNote)
}
