/*
 * Edits the user's profile: name, email, password, avatar and a two-level location picked from two
 * spinners. The fragment owns the spinner adapters and hands them to the view model, which fills
 * them. Every text change or child selection builds a PPUser from the widgets through currentUser
 * and passes it to dataChanged, and the view model answers with LiveData for the save button,
 * field availability, errors and load state. The toolbar button passes the same snapshot to save.
 * A new avatar comes back from ImageSelectorActivity through onActivityResult.
 */
package com.selvovia.woa.presentation.preferences

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.Location
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.preferences.PersonalPreferencesViewModel.State
import com.selvovia.woa.presentation.preferences.data.PPUser
import com.selvovia.woa.presentation.selector.EXTRA_IMAGE_SELECTOR_OUTPUT_URI
import com.selvovia.woa.presentation.selector.ImageSelectorActivity
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel.SelectorType
import com.selvovia.woa.presentation.selector.REQUEST_IMAGE_SELECTOR
import com.selvovia.woa.presentation.selector.RESULT_IMAGE_SELECTOR_ERROR
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_personal_preferences.*

/**
 * Also shown outside the nav graph (added to the activity back stack), so nothing here needs a
 * NavController.
 */
class PersonalPreferencesFragment : ToolbarFragment<PersonalPreferencesViewModel>() {

    override val viewModelClass = PersonalPreferencesViewModel::class.java
    override val layoutId = R.layout.fragment_personal_preferences

    // Held by the fragment, so a rebuilt view shows the same adapters the view model fills.
    private val topLevelAdapter by lazy {
        // ArrayAdapter shows each Location through its toString in the dropdown row.
        ArrayAdapter<Location>(requireContext(), android.R.layout.simple_dropdown_item_1line)
    }
    private val childAdapter by lazy {
        ArrayAdapter<Location>(requireContext(), android.R.layout.simple_dropdown_item_1line)
    }

    // The view model fills the adapters once the promotion loads, so they are handed over as soon
    // as it exists.
    override fun viewModelInitialized() {
        viewModel.setLocationAdapters(topLevelAdapter, childAdapter)
    }

    // The save button starts disabled; saveButtonState turns it on after an edit.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        changeToolbarButtonState(false)
        // The adapters are attached before super.onViewCreated runs.
        spinnerParentLocation.adapter = topLevelAdapter
        spinnerChildLocation.adapter = childAdapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewModel() = with(viewModel) {
        userData.observe(viewLifecycleOwner, Observer(::showUser))
        saveButtonState.observe(viewLifecycleOwner, Observer(::changeToolbarButtonState))
        location.observe(viewLifecycleOwner, Observer(::showLocation))
        // A bound reference to the setVisibleOrGone extension on that layout, so the Boolean shows
        // or hides it directly.
        locationAvailability.observe(viewLifecycleOwner, Observer(lytLocation::setVisibleOrGone))
        passwordAvailability.observe(viewLifecycleOwner, Observer(lytPassword::setVisibleOrGone))
        // One flag enables or disables the three identity fields together.
        userInfoEditable.observe(viewLifecycleOwner, Observer {
            etFirstName.isEnabled = it
            etLastName.isEnabled = it
            etEmail.isEnabled = it
        })
        locationEditable.observe(viewLifecycleOwner, Observer {
            spinnerParentLocation.isEnabled = it
            spinnerChildLocation.isEnabled = it
        })
        passwordError.observe(viewLifecycleOwner, Observer {
            txtPasswordError.text = it
            // A null error hides the label.
            txtPasswordError.setVisibleOrGone(it != null)
        })
        passwordTipEvent.observe(viewLifecycleOwner, EventObserver { showSnackbar(it) })
        state.observe(viewLifecycleOwner, Observer {
            // The loading overlay shows only in LOADING; ERROR also shows a network snackbar.
            lytLoading.setVisibleOrGone(it == State.LOADING)
            if (it == State.ERROR) showSnackbarError(R.string.generic_network_error)
        })
    }

    override fun bindUIEvents() {
        super.bindUIEvents()

        btnChangeImage.throttledClicks().subscribe {
            // The selector opens the profile library with crop and style turned off.
            ImageSelectorActivity.launch(requireContext(), this, SelectorType.ProfileLibrary,
                showCrop = false, showStyle = false, isProfilePhotoSelection = true)
        }.addTo(disposables)

        btnPasswordTip.throttledClicks().subscribe { viewModel.onTipClick() }.addTo(disposables)

        // A spinner holds one selection listener, so the parent's is only subscribed here; its
        // effect on the form is checked in showLocation.
        spinnerParentLocation.itemSelections().skipInitialValue().filter { it >= 0 }
            .subscribe(viewModel::parentLocationSelectionUpdated)
            .addTo(disposables)

        // Current values are skipped: the loaded user's values arrive through showUser.
        Observable.merge<Any>(
            listOf(etFirstName, etLastName, etEmail, etPassword, etPasswordConfirm)
                .map { it.textChanges().skipInitialValue() }
                    + spinnerChildLocation.itemSelections().skipInitialValue()
        ).subscribe { viewModel.dataChanged(currentUser()) }.addTo(disposables)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other requests are ignored.
        if (requestCode != REQUEST_IMAGE_SELECTOR) return
        when (resultCode) {
            // A successful result without a URI does nothing, and a cancelled selection shows
            // nothing.
            Activity.RESULT_OK -> data?.getParcelableExtra<Uri>(EXTRA_IMAGE_SELECTOR_OUTPUT_URI)
                ?.let(viewModel::newImageSelected)
            RESULT_IMAGE_SELECTOR_ERROR -> showSnackbarError(R.string.preferences_image_select_error)
        }
    }

    override fun onToolbarButtonClick() {
        // The keyboard is hidden through etFirstName's window; without an activity the save still
        // goes ahead.
        activity?.let { hideKeyboard(it, etFirstName) }
        viewModel.save(currentUser())
    }

    // Password fields are cleared, so a saved password does not count as a new edit.
    private fun showUser(user: User) {
        etFirstName.setText(user.profile.firstName)
        etLastName.setText(user.profile.lastName)
        etEmail.setText(user.email)
        etPassword.text.clear()
        etPasswordConfirm.text.clear()
        // The avatar is loaded with a circle crop into imgAvatar.
        Glide.with(this)
            .load(user.profile.image.url)
            .apply(RequestOptions.circleCropTransform())
            .into(imgAvatar)
    }

    // Spinner.setSelection updates selectedItem at once, so the form is re-checked right here.
    private fun showLocation(location: Pair<Int?, Int?>) {
        // A null index leaves that spinner's current selection as it is.
        location.first?.let { spinnerParentLocation.setSelection(it) }
        location.second?.let { spinnerChildLocation.setSelection(it) }
        // The child spinner is shown only when a child index is given.
        spinnerChildLocation.setVisibleOrGone(location.second != null)
        viewModel.dataChanged(currentUser())
    }

    // Both spinners return null as selectedItem when nothing is selected, hence the nullable
    // casts; the Editables are passed as they are at call time.
    private fun currentUser() = PPUser(
        etFirstName.text,
        etLastName.text,
        etEmail.text,
        spinnerParentLocation.selectedItem as Location?,
        spinnerChildLocation.selectedItem as Location?,
        etPassword.text,
        etPasswordConfirm.text
    )

    override fun getToolbarButtonTitleRes(): Int? = R.string.save

    override fun getToolbarTitleRes(): Int? = R.string.label_personal_preferences

    override fun hasToolbarDivider(): Boolean = true

    override fun showToolbarButton(): Boolean = true
}
