/*
 * A bottom sheet for editing the current team's name and motto. EditTeamViewModel loads the team
 * and holds the screen state, and the dialog shows that state. The loaded team fills both fields,
 * save-button and name-field availability toggle views, and a result event shows a snackbar. In
 * the other direction, clicks and the two fields' text-change streams go to the view model, which
 * decides when saving is allowed and performs the update.
 */
package com.selvovia.woa.presentation.team.team_details

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.data.teams.Team
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_team_edit.view.*

class EditTeamDialog() : BaseBottomSheetDialogFragment() {

    override val layoutId = R.layout.dialog_team_edit
    private val viewModel: EditTeamViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleMottoEditTextScrolling()
    }

    override fun observeViewModel() {
        viewModel.team.observe(viewLifecycleOwner) {
            showTeam(it)
        }
        viewModel.saveButtonAvailability.observe(viewLifecycleOwner) {
            // The `view!!` calls rely on these observers being bound to `viewLifecycleOwner`, so
            // they only fire while the view exists.
            view!!.btnSave.isEnabled = it
        }
        viewModel.nameEditAvailability.observe(viewLifecycleOwner) {
            // The label and the field are hidden together. The view model sends false when the
            // loaded team is full, so a full team's name cannot be edited here.
            view!!.txtTeamName.isVisible = it
            view!!.etTeamName.isVisible = it
        }
        viewModel.resultEvent.observe(viewLifecycleOwner, EventObserver {
            resolveResult(it)
        })
    }

    override fun bindUIEvents() {
        // Cancel and close act the same, so they are merged into one stream with a single
        // subscription that is cleared with `disposables`.
        val closeTapEvent = view!!.btnCancel.throttledClicks()
            .mergeWith(view!!.btnClose.throttledClicks())

        closeTapEvent.subscribe {
            dismiss()
        }.addTo(disposables)

        view!!.btnSave.throttledClicks().subscribe {
            // The fields' current text is read at click time, not the text last checked for save
            // availability.
            viewModel.onSaveClick(view!!.etTeamName.text, view!!.etTeamMotto.text)
        }.addTo(disposables)

        // RxBinding's `textChanges` emits the field's current text on subscribe. The view model's
        // `combineLatest` therefore gets a starting value from both fields without waiting for
        // typing.
        val nameChanges = view!!.etTeamName.textChanges()
        val mottoChanges = view!!.etTeamMotto.textChanges()
        viewModel.setTextChangesObservables(nameChanges, mottoChanges)
    }

    private fun showTeam(team: Team) {
        // Each `setText` triggers a text change, so save availability is re-checked. For a team
        // "Red"/"Go", setting the name first briefly gives "Red" with an empty motto (enabled).
        // Setting the motto "Go" then disables save again.
        view!!.etTeamName.setText(team.name)
        view!!.etTeamMotto.setText(team.motto)
    }

    // `first` is the message to show and `second` is the success flag.
    private fun resolveResult(data: Pair<String, Boolean>) {
        if (data.second) {
            requireActivity().showSnackbar(data.first)
            dismiss()
        } else {
            requireActivity().showSnackbarError(view!!.lytEditTeamDialog, data.first)
        }
    }

    // Keeps the sheet from stealing touches while the motto field is being scrolled
    private fun handleMottoEditTextScrolling() {
        // The root view is cast to `ViewParent` so the disallow request reaches the sheet's
        // ancestors.
        view!!.etTeamMotto.setOnTouchListener { _, event ->
            (view as ViewParent).requestDisallowInterceptTouchEvent(true)
            // Masking with `ACTION_MASK` drops the pointer-index bits, so the lift of the finger
            // is recognised and the sheet may intercept again.
            if(event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP)
                (view as ViewParent).requestDisallowInterceptTouchEvent(false)
            // Returning false leaves the touch to the EditText itself, so its scrolling and cursor
            // placement still work.
            false
        }
    }
}
