/*
 * Runs a contact form of six text fields whose Send button sits in the toolbar. Each text change
 * goes through a combined stream to onInfoChanged, and the view model answers through
 * sendButtonAvailability. The user LiveData prefills the name and email, and state reports the
 * result of a send as a snackbar. A toolbar click hides the keyboard and passes all six current
 * texts to onSendClick.
 */
package com.selvovia.woa.presentation.options.contact

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.options.contact.ContactViewModel.State
import com.selvovia.woa.util.extensions.showConfirmationSnackbar
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_contact.*

class ContactFragment : ToolbarFragment<ContactViewModel>() {

    override val viewModelClass = ContactViewModel::class.java

    override val layoutId = R.layout.fragment_contact

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Send button starts disabled until onInfoChanged reports all six fields non-empty.
        changeToolbarButtonState(false)
    }

    override fun observeViewModel() {
        // Prefilling uses setText, which textChanges reports, so once the stream is bound the
        // button check reruns with the filled values.
        viewModel.user.observe(viewLifecycleOwner, Observer { showUser(it) })
        viewModel.sendButtonAvailability.observe(viewLifecycleOwner, Observer { changeToolbarButtonState(it) })
        // Any state other than SUCCESS and ERROR shows nothing.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                State.SUCCESS -> showConfirmationSnackbar(R.string.contact_success)
                State.ERROR -> showSnackbarError(R.string.generic_network_error)
                else -> Unit
            }
        })
    }

    override fun bindUIEvents() {
        super.bindUIEvents()
        // As in FeedbackFragment, each field emits its current text at subscription, so a first
        // check runs at once.
        Observables.combineLatest(
            etFirstName.textChanges(),
            etLastName.textChanges(),
            etEmail.textChanges(),
            etOrganization.textChanges(),
            etPhone.textChanges(),
            etComments.textChanges()
        ) { first, last, email, org, phone, comments ->
            viewModel.onInfoChanged(first, last, email, org, phone, comments)
        }
            .subscribe()
            .addTo(disposables)
    }

    override fun getToolbarTitleRes() = R.string.label_contact_us

    override fun showToolbarButton() = true

    override fun getToolbarButtonTitleRes() = R.string.send

    override fun onToolbarButtonClick() {
        // Without an attached activity the keyboard is left as is, but the send still goes to the
        // view model.
        activity?.let { hideKeyboard(it, etComments) }
        // The Editables are read at click time, so the view model gets exactly what is on screen.
        viewModel.onSendClick(etFirstName.text, etLastName.text, etEmail.text, etOrganization.text,
                etPhone.text, etComments.text)
    }

    // Only the name and email are filled; organization, phone and comments keep whatever was
    // typed.
    private fun showUser(user: User) {
        etFirstName.setText(user.profile.firstName)
        etLastName.setText(user.profile.lastName)
        etEmail.setText(user.email)
    }
}
