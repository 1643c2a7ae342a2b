/*
 * Runs the feedback screen: it fills the name and email fields from the current user, turns the
 * toolbar send button on only while all three fields hold text, and sends the entered values on
 * click. Field edits flow into the view model, which sends the button state, user data and a
 * finish signal back through LiveData. The screen closes once a send succeeds.
 */
package com.selvovia.woa.presentation.options.feedback

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_feedback.*

class FeedbackFragment : ToolbarFragment<FeedbackViewModel>() {

    override val viewModelClass = FeedbackViewModel::class.java

    override val layoutId = R.layout.fragment_feedback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts off and stays off until the view model works out availability from the
        // current field contents.
        changeToolbarButtonState(false)
    }

    override fun observeViewModel() {
        viewModel.user.observe(viewLifecycleOwner, Observer { showUser(it) })
        viewModel.sendButtonAvailability.observe(viewLifecycleOwner, Observer { changeToolbarButtonState(it) })
        viewModel.finishEvent.observe(viewLifecycleOwner, Observer { activity?.onBackPressed() })
    }

    override fun bindUIEvents() {
        super.bindUIEvents()
        // Emits only after all three fields have emitted, then again on each later edit. The
        // lambda works only through its side effect on the view model, so subscribe() needs no
        // consumer. Text set by showUser also passes through here.
        Observables.combineLatest(
            etName.textChanges(),
            etEmail.textChanges(),
            etFeedback.textChanges()
        ) { name, email, message -> viewModel.onInfoChanged(name, email, message) }
            .subscribe()
            .addTo(disposables)
    }

    override fun getToolbarTitleRes() = R.string.title_feedback

    override fun showToolbarButton() = true

    override fun getToolbarButtonTitleRes() = R.string.send

    override fun onToolbarButtonClick() {
        // The keyboard is hidden before sending, with the feedback field used as the view
        // reference.
        activity?.let { hideKeyboard(it, etFeedback) }
        viewModel.onSendClick(etName.text, etEmail.text, etFeedback.text)
    }

    private fun showUser(user: User) {
        // Joins the names with one space, so "Ann" and "Lee" show as "Ann Lee".
        etName.setText("${user.profile.firstName} ${user.profile.lastName}")
        etEmail.setText(user.email)
    }
}
