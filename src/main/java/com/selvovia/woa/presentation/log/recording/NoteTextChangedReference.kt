/*
 * Function object passing each string it receives to the view model's noteTextChanged.
 */
package com.selvovia.woa.presentation.log.recording

private class NoteTextChangedReference(private val model: RecordingViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        model.noteTextChanged(p1)
    }
}
