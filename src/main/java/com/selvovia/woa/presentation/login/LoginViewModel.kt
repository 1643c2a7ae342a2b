/*
 * Drives the login screen: on creation it checks for stored authentication, it authenticates
 * entered credentials, and after any successful authentication it loads the user, promotion,
 * custom content and works before choosing the next screen. Progress is published through
 * stateData, with string resource ids for errors in errorData, and every subscription is added to
 * disposables. A successful authenticateUser call does not set a state itself but re-runs
 * loadAuthData, so stored authentication drives the flow both at startup and after login.
 */
package com.selvovia.woa.presentation.login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.RealtimeService
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.api.ApiService
import com.selvovia.woa.data.flags.local.LocalFlagsRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.user.AuthenticationData
import com.selvovia.woa.data.user.Credentials
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException

class LoginViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var workRepository: WorkRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var localFlagsRepository: LocalFlagsRepository

    private val stateData = MutableLiveData<State>()
    val state: LiveData<State>
        get() = stateData

    private val errorData = MutableLiveData<Int>()
    val error: LiveData<Int>
        get() = errorData

    private val loginAvailableData = MutableLiveData<Boolean>()
    val loginAvailableState: LiveData<Boolean>
        get() = loginAvailableData

    init {
        // Must run before loadAuthData, because the lateinit repositories would throw if accessed
        // before injection.
        inject()
        loadAuthData()
    }

    override fun inject() = WoaApplication.appComponent.inject(this)

    fun onInputChanged(email: String, password: String) {
        // Uses isNotEmpty, so a whitespace-only email such as "  " still enables login.
        loginAvailableData.value = email.isNotEmpty() && password.isNotEmpty()
    }

    fun onLoginClick(email: String, password: String) {
        // The same check is repeated here, so an empty field produces an error without any network
        // request.
        if (email.isNotEmpty() && password.isNotEmpty()) {
            stateData.value = State.LOADING_AUTH

            userRepository.authenticateUser(Credentials(email, password))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onAuthSuccess() }, this::onAuthError)
                    .addTo(disposables)
        } else {
            stateData.value = State.ERROR_AUTH
            errorData.value = R.string.email_password_empty
        }
    }

    fun onRetryClick() {
        loadAuthData()
    }

    fun onLogoutClick() {
        userRepository.clearAuthentication()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onNoAuth() }
                .addTo(disposables)
    }

    private fun onAuthSuccess() {
        loadAuthData()
    }

    private fun onAuthError(error: Throwable) {
        log(error)

        // Errors that are not HttpException, such as network failures, give a null code and fall
        // through to the general message. For example, a 423 response shows the promotion-inactive
        // text.
        val resError = when ((error as? HttpException)?.code()) {
            401 -> R.string.login_failed_unauthorized
            423 -> R.string.login_failed_promotion_inactive
            403 -> R.string.login_failed_mobile_disabled
            else -> R.string.login_failed_general
        }

        stateData.value = State.ERROR_AUTH
        errorData.value = resError
    }

    private fun loadAuthData() {
        // Any failure to load stored authentication, including having none, is treated as logged
        // out and leads to READY.
        userRepository.loadAuthData()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthLoaded, { onNoAuth() })
                .addTo(disposables)
    }

    private fun onAuthLoaded(authData: AuthenticationData) {
        // The authenticated API is set up with the stored auth before the tracking call and the
        // data loads below are started.
        ApiService.initializeAuthenticatedApi(authData.auth)

        stateData.value = State.LOADING_DATA

        // Runs independently of the data loads, and its failure is only logged, so it never
        // changes the state.
        sendTrackingRequest()

        // Loads user, promotion and custom content, then the user's works, and passes the user on
        Singles.zip(userRepository.loadCurrentUser(Repository.Mode.REFRESH).doOnSuccess(this::resolveHighContrast),
                promotionRepository.loadPromotion(Repository.Mode.REFRESH),
                contentRepository.loadCustomContent().toSingleDefault(true))
                .flatMap { result -> workRepository.getWorks(result.first.id, Repository.Mode.REFRESH).flatMap { works -> Single.just(result.first) } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onDataLoadError)
                .addTo(disposables)
    }

    private fun sendTrackingRequest() {
        userRepository.trackAction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, ::logException)
                .addTo(disposables)
    }

    private fun resolveHighContrast(user: User) {
        // Runs as a side effect of the user load, so the flag is stored even if the promotion or
        // content load later fails the zip.
        SharedPreferences(context).storeHCstatus(user.flags.showHighContrast)
    }

    private fun onDataLoaded(user: User) {
        // The state changes only after the local flags are initialised. If that step fails, the
        // error is only logged and the state stays LOADING_DATA.
        localFlagsRepository.initLocalFlags()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stateData.value =
                            if (user.flags.hasSeenTutorial)
                                State.MAIN
                            else
                                State.PRESTART
                }, ::logException)
                .addTo(disposables)
    }

    private fun onDataLoadError(error: Throwable) {
        log(error)
        // Any failure among the user, promotion, content or works loads ends here. onRetryClick
        // restarts from loadAuthData.
        stateData.value = State.ERROR_DATA
    }

    private fun onNoAuth() {
        stateData.value = State.READY
        // READY is reached through both logout and a failed stored-auth load, and both paths also
        // disconnect the realtime service.
        RealtimeService.getInstance(context = context).disconnect()
    }

    /**
     * Flow runs READY, then LOADING_AUTH, then LOADING_DATA, and ends at MAIN or PRESTART, with
     * ERROR_AUTH and ERROR_DATA as the failure branches.
     */
    enum class State { READY, LOADING_AUTH, ERROR_AUTH, LOADING_DATA, ERROR_DATA, MAIN, PRESTART }
}
