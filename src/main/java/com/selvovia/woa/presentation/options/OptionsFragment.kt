/*
 * Drives the options screen: it restores the HC switch from stored preferences, sends switch
 * changes and logout taps to OptionsViewModel, and opens the preference, info, legal and contact
 * screens. Each navigation first tries the Navigation component and, if that throws
 * IllegalStateException, adds a new fragment to the host BaseActivity's back stack instead. A
 * switch change can lead to the activity being recreated, and the shared MainActivityViewModel's
 * recreation event then moves accessibility focus back to the switch after 500 ms. Logout finishes
 * the current activity and opens LoginActivity.
 */
package com.selvovia.woa.presentation.options

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.selvovia.woa.R
import com.selvovia.woa.data.resources.CustomContent.CustomContentCategory
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.login.LoginActivity
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.options.contact.ContactFragment
import com.selvovia.woa.presentation.options.info.AppInfoFragment
import com.selvovia.woa.presentation.options.privacy.LegalityFragment
import com.selvovia.woa.presentation.preferences.EmailPreferencesFragment
import com.selvovia.woa.presentation.preferences.PersonalPreferencesFragment
import com.selvovia.woa.util.extensions.focusForAccessibility
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.SharedPreferences
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class OptionsFragment : ToolbarFragment<OptionsViewModel>() {
    override val viewModelClass: Class<OptionsViewModel>
        get() = OptionsViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_options

    /**
     * Null until bindUIEvents runs; onDestroyView disposes it through a safe call, so it is
     * harmless if binding never happened.
     */
    private var switchDisposable: Disposable? = null
    /**
     * Scoped to the host activity rather than this fragment, so this screen can observe the
     * activity-level recreation events.
     */
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SwitchMaterial>(R.id.switchHC).apply {
            // Sets the stored value before super.onViewCreated runs, so the switch already shows
            // the saved state when the rest of the view is set up.
            isChecked = SharedPreferences(requireContext()).isHCEnabled()
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeViewModel() {
        // The event payload is ignored; any emission triggers the move to the login screen.
        viewModel.logoutEvent.observe(viewLifecycleOwner, Observer { navigateToLogin() })
        mainActivityViewModel.getActivityRecreatedEvents().observe(viewLifecycleOwner, EventObserver {
            // Move accessibility focus back to the switch after a short delay
            Handler().postDelayed({
                // The view may already be destroyed when the delayed task runs, which is why both
                // lookups use safe calls instead of requireView.
                view?.findViewById<SwitchMaterial>(R.id.switchHC)?.focusForAccessibility(false)
            }, 500)
        })
    }

    override fun bindUIEvents() {
        // The switch subscription is kept apart from the other disposables and disposed in onDestroyView.
        switchDisposable = requireView().findViewById<SwitchMaterial>(R.id.switchHC)
                .checkedChanges()
                .skip(1) // skip the initially fired checked event.
                .subscribe({
                               // The view model receives the new checked value along with a
                               // callback. Whether and when the callback runs is up to the view
                               // model; if it runs, the activity is recreated.
                               viewModel.hcSwitchChange(it) {
                                   applyTheme()
                               }
                           }, ::logException)

        // Each click stream is added to the base class's disposables container rather than to
        // switchDisposable.
        requireView().findViewById<TextView>(R.id.btnLogout).throttledClicks()
                .subscribe { viewModel.onLogoutClick() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnPersonalPreferences).throttledClicks()
                .subscribe { navigateToPersonalPreferences() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnEmailPreferences).throttledClicks()
                .subscribe { navigateToEmailPreferences() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvFaq).throttledClicks()
                .subscribe { navigateToAppInfo() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvPrivacy).throttledClicks()
                .subscribe { navigateToPrivacy() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvTerms).throttledClicks()
                .subscribe { navigateToTerms() }
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvContact).throttledClicks()
                .subscribe { navigateToContact() }
                .addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing direct listener on destroy
        switchDisposable?.dispose()
    }

    // Navigation
    private fun navigateToPersonalPreferences() {
        // findNavController throws IllegalStateException when this fragment is not inside a
        // NavHostFragment, and the catch block then falls back to a manual back-stack transaction.
        try {
            findNavController()
                    .navigate(
                            OptionsFragmentDirections.actionOptionsFragmentToPersonalPreferencesFragment())
        } catch (ex: IllegalStateException) {
            addFragmentToBackstack(PersonalPreferencesFragment())
        }
    }

    private fun navigateToEmailPreferences() {
        try {
            findNavController()
                    .navigate(OptionsFragmentDirections.actionOptionsFragmentToEmailPreferencesFragment())
        } catch (ex: IllegalStateException) {
            addFragmentToBackstack(EmailPreferencesFragment())
        }
    }

    private fun navigateToAppInfo() {
        try {
            findNavController().navigate(OptionsFragmentDirections.actionOptionsFragmentToFaqFragment())
        } catch (ex: IllegalStateException) {
            addFragmentToBackstack(AppInfoFragment())
        }
    }

    private fun navigateToPrivacy() {
        try {
            findNavController()
                    .navigate(
                            OptionsFragmentDirections.actionOptionsFragmentToPrivacyFragment(
                                    CustomContentCategory.PRIVACY.key))
        } catch (ex: IllegalStateException) {
            // Privacy and terms use the same navigation action and the same LegalityFragment. Only
            // the CustomContentCategory differs: its key is passed as the nav argument, and the
            // enum itself is passed to the fallback.
            addFragmentToBackstack(LegalityFragment.getInstance(CustomContentCategory.PRIVACY))
        }
    }

    private fun navigateToTerms() {
        try {
            findNavController()
                    .navigate(
                            OptionsFragmentDirections.actionOptionsFragmentToPrivacyFragment(
                                    CustomContentCategory.TERMS.key))
        } catch (ex: IllegalStateException) {
            addFragmentToBackstack(LegalityFragment.getInstance(CustomContentCategory.TERMS))
        }
    }

    private fun navigateToContact() {
        try {
            findNavController()
                    .navigate(OptionsFragmentDirections.actionOptionsFragmentToContactFragment())
        } catch (ex: IllegalStateException) {
            addFragmentToBackstack(ContactFragment())
        }
    }

    private fun navigateToLogin() {
        // finish() is asynchronous, so the fragment is usually still attached and context is still
        // available. If the fragment has already been detached, the login screen is not started.
        activity?.finish()
        context?.let {
            startActivity(LoginActivity.getIntent(it))
        }
    }

    // Internal
    private fun applyTheme() {
        // Rebuilds the host activity so the changed theme takes effect. Does nothing if the
        // fragment is detached.
        activity?.recreate()
    }

    /**
     * If the host activity is not a BaseActivity, the cast yields null and the navigation is
     * silently skipped.
     */
    private fun addFragmentToBackstack(fragment: Fragment) {
        (activity as? BaseActivity)?.addFragmentToBackstack(fragment)
    }

    override fun hasToolbarDivider() = true

    override fun getToolbarTitleRes() = R.string.title_options
}
