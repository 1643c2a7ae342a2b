/*
 * Lets the user pick a recipient option in a spinner, type a message and send it through
 * EmailTeamViewModel. The view model supplies the spinner's options and selected index, the send
 * button's enabled state and a one-shot send result. The fragment passes clicks, spinner choices
 * and the message text stream back to it. On success the dialog shows a snackbar on the activity
 * and closes; on failure it shows an error inside its own layout and stays open.
 */
package com.selvovia.woa.presentation.team.team_details

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.jakewharton.rxbinding3.widget.selectionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.addTo

class EmailTeamDialog : BaseBottomSheetDialogFragment() {

    @get:LayoutRes
    override val layoutId = R.layout.dialog_team_email

    private val viewModel: EmailTeamViewModel by viewModels()

    private lateinit var recipientsAdapter: ArrayAdapter<EmailTeamViewModel.TeamMessageOption>

    override fun observeViewModel() {
        viewModel.recipients.observe(viewLifecycleOwner, Observer(::showRecipientOptions))
        // The index is a spinner position, so it refers to the list last passed to
        // showRecipientOptions.
        viewModel.selectedRecipientIndex.observe(viewLifecycleOwner, Observer(::onRecipientSelected))
        val btnSend = requireView().findViewById<TextView>(R.id.btnSend)
        viewModel.sendButtonAvailability.observe(viewLifecycleOwner, Observer { btnSend.isEnabled = it })
        viewModel.resultEvent.observe(viewLifecycleOwner, EventObserver(::resolveResult))
    }

    override fun bindUIEvents() {
        // Cancel and the close icon share one subscription that dismisses the dialog.
        requireView().findViewById<TextView>(R.id.btnCancel)
            .throttledClicks()
            .mergeWith(requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks())
            .subscribe { dismiss() }
            .addTo(disposables)
        requireView().findViewById<TextView>(R.id.btnSend)
            .throttledClicks()
            .subscribe { viewModel.onSendEmailClick(requireView().findViewById<EditText>(R.id.etMessage).text) }
            .addTo(disposables)
        requireView().findViewById<Spinner>(R.id.recipientSelector)
            .selectionEvents()
            .skipInitialValue()
            .subscribe {
                // The cast holds because the adapter is built from a list of TeamMessageOption.
                viewModel.setRecipient(requireView().findViewById<Spinner>(R.id.recipientSelector).selectedItem
                    as EmailTeamViewModel.TeamMessageOption)
            }
            .addTo(disposables)
        // The view model gets the stream itself; it is not added to this fragment's disposables.
        viewModel.setTextChangesObservable(requireView().findViewById<EditText>(R.id.etMessage).textChanges())
    }

    private fun onRecipientSelected(index: Int) {
        requireView().findViewById<Spinner>(R.id.recipientSelector).setSelection(index)
    }

    private fun showRecipientOptions(options: List<EmailTeamViewModel.TeamMessageOption>) {
        // Each new options list replaces the adapter, resetting the spinner's items.
        recipientsAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, options)
        val spinner = requireView().findViewById<Spinner>(R.id.recipientSelector)
        spinner.adapter = recipientsAdapter
    }

    /**
     * first is the message to show, second tells whether sending succeeded.
     */
    private fun resolveResult(data: Pair<String, Boolean>) {
        if (data.second) {
            requireActivity().showSnackbar(data.first)
            this.dismiss()
        } else {
            requireActivity().showSnackbarError(
                requireView().findViewById<CoordinatorLayout>(R.id.lytEmailTeamDialog),
                data.first
            )
        }
    }
}
