/*
 * Backs the options screen by handling logout and the high-contrast switch. UserRepository is
 * injected from the application component in init, before any handler can use it, and every Rx
 * subscription is added to the base class's disposables. On logout, authentication is cleared,
 * then logoutEvent fires on the main thread and the realtime connection is closed. The contrast
 * switch writes local preferences, starts a background update of the user's flags and calls the
 * caller's completion at once.
 */
package com.selvovia.woa.presentation.options

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.RealtimeService
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class OptionsViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The init block runs inject first, so userRepository is set before any click handler reads
     * it; touching an unset lateinit property would throw.
     */
    init {
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Only the event itself matters, so the value carried is null rather than data.
     */
    private val _logoutEvent = MutableLiveData<Unit>()
    val logoutEvent: LiveData<Unit>
        get() = _logoutEvent


    /**
     * If clearing fails, the error is only logged: logoutEvent does not fire and the realtime
     * service stays connected.
     */
    fun onLogoutClick() {
        userRepository.clearAuthentication()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Setting value directly is only allowed on the main thread, which is why
                // observeOn(mainThread) comes before subscribe.
                _logoutEvent.value = null
                RealtimeService.getInstance(context).disconnect()
            }, ::logException).addTo(disposables)
    }

    /**
     *
     * Holds the boolean result left by the high contrast state switch
     *
     * @param [checked] a boolean indicating the current checked/on state of the switch
     * @param [completion] closure detailing the screen change logic in the calling fragment
     */
    fun hcSwitchChange(checked: Boolean, completion: () -> Unit) {
        // Both preference writes and the start of the server update happen before completion, but
        // completion does not wait for that update to finish.
        SharedPreferences(context).storeHCstatus(checked)
        SharedPreferences(context).themeReset(true)
        updateUserContrastFlag(checked)
        completion()
    }

    private fun updateUserContrastFlag(isChecked: Boolean) {

        // The user is reloaded in REFRESH mode, and only showHighContrast is changed in the copy
        // that is sent back. If this fails, the error is just logged and the local preference
        // keeps the new value.
        userRepository.loadCurrentUser(Repository.Mode.REFRESH)
            .map { user ->
                val userFlags = user.flags.copy(showHighContrast = isChecked)
                user.copy(flags = userFlags)
            }
            .flatMap { user ->
                userRepository.updateUserData(user)
            }
            .subscribe({
            }, ::logException).addTo(disposables)
    }
}
