/*
 * Binds an editable note row and reports its text and any loss of focus through two relays. One
 * TextWatcher, shared by every bound holder, stores the latest typed text in editedNote. On later
 * binds that text takes priority over the item's note until clear() resets it.
 */
package com.selvovia.woa.presentation.log.recording.binders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.recyclerview.binders.ListItemBinder
import com.jakewharton.rxrelay2.Relay

class NoteBinder(type: Int, private val noteTextChangedRelay: Relay<String>,
                 private val noteFocusLostRelay: Relay<Unit>)
    : ListItemBinder<NoteListItem, NoteViewHolder>(type) {

    private var editedNote: String? = null

    private val noteTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            editedNote = s.toString()
            noteTextChangedRelay.accept(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun bindView(item: NoteListItem, holder: NoteViewHolder) {
        // Detaching the watcher first stops setText from recording the programmatic text as an
        // edit and emitting it a second time.
        holder.etNote.removeTextChangedListener(noteTextWatcher)
        holder.etNote.setText(editedNote ?: item.note)

        // Emits the shown text once per bind, so listeners get the current note before any typing
        // happens.
        noteTextChangedRelay.accept(editedNote ?: item.note)

        holder.etNote.addTextChangedListener(noteTextWatcher)

        // Gaining focus places the cursor after the last character, and losing focus emits Unit.
        holder.etNote.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                holder.etNote.setSelection(holder.etNote.text.length)
            } else {
                noteFocusLostRelay.accept(Unit)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): NoteViewHolder {
        return NoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_note, parent, false))
    }

    fun clear() {
        editedNote = null
    }
}
