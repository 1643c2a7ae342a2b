/*
 * Drives a debug screen that lists stored accounts and lets the user switch to one of them or
 * impersonate by an auth string. Construction injects the repositories and then loads all accounts
 * into accountsData. Selecting an account clears the current authentication, stores the chosen
 * account's id and auth, and then emits a logout event on the main thread. Impersonation sets up
 * the authenticated API with the given auth, loads the user and sends it down the same switch
 * path. Every subscription is added to the base class's disposables.
 */
package com.selvovia.woa.presentation.debug.accounts

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.accounts.Account
import com.selvovia.woa.data.accounts.AccountsRepository
import com.selvovia.woa.data.api.ApiService
import com.selvovia.woa.data.user.AuthenticationData
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class DebugViewModel(application: Application) : BaseViewModel(application) {

    private val accountsData: MutableLiveData<List<Account>> = MutableLiveData()
    private val logoutEventsData: MutableLiveData<LiveEvent<Unit>> = MutableLiveData()

    val accounts: LiveData<List<Account>>
        get() = accountsData

    val logoutEvents: LiveData<LiveEvent<Unit>>
        get() = logoutEventsData

    @Inject
    lateinit var accountsRepository: AccountsRepository

    @Inject
    lateinit var userRepository: UserRepository

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Property initializers and init blocks run in textual order, so accountsData already exists
     * here. inject() must come first because loadAccounts reads the lateinit accountsRepository,
     * which would throw if it were still unset.
     */
    init {
        inject()
        loadAccounts()
    }

    private fun loadAccounts() {
        accountsRepository.loadAllAccounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                accountsData.value = it
            }, {
                logException(it)
            })
            .addTo(disposables)
    }


    /**
     * andThen subscribes to the store step only after the clear completes. If either step fails,
     * the error is logged and no logout event is emitted.
     */
    private fun switchAccounts(account: Account) {
        userRepository.clearAuthentication()

            .andThen(userRepository.storeAuthData(AuthenticationData(account.id, account.auth)))

            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logoutEventsData.newEvent()
            }, {
                logException(it)
            })
            .addTo(disposables)
    }

    private fun impersonate(auth: String) {

        // This call runs synchronously before the user load below is subscribed, so that setup is
        // done before the request starts.
        ApiService.initializeAuthenticatedApi(auth)

        userRepository.loadUserForImpersonation(auth)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                switchAccounts(user)
            }, {
                logException(it)
            })
            .addTo(disposables)
    }

    // Views intents

    fun onAccountSelected(account: Account) = switchAccounts(account)

    fun onImpersonateClicked(auth: String) = impersonate(auth)
}
