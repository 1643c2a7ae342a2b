/*
 * Shows a dialog with a message taken from its navigation arguments and a button that closes it.
 */
package com.selvovia.woa.presentation.log.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.selvovia.woa.R

class QuizAnsweredDialogFragment : DialogFragment() {

    /**
     * The arguments are parsed once, on first access. With no arguments, the empty bundle makes
     * fromBundle throw because message is required.
     */
    private val navArgs by lazy { QuizAnsweredDialogFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_quiz_answered, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after inflation, so requireView returns the inflated layout and both views can
        // be found.
        requireView().findViewById<TextView>(R.id.txtQuizAnswered).text = navArgs.message
        requireView().findViewById<TextView>(R.id.btnDismiss).setOnClickListener {
            dismiss()
        }
    }
}
