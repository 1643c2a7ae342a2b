/*
 * Loads the promotion, which decides which option groups are shown, and the current user, whose
 * subscription fills the form. Each setter copies the edited subscription with one field changed,
 * and save is enabled only while the copy differs from the user's stored subscription. Saving and
 * unsubscribing both send a copy of the user through updateUserData. A successful reply goes
 * through onUserLoaded, which replaces the local edits with the returned subscription. Before the
 * user loads, edits keep save disabled and saves do nothing.
 */
package com.selvovia.woa.presentation.preferences

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.DailyEmailFrequency
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.user.UserSubscription
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Edits the current user's e-mail subscription. Changes stay local until saved; unsubscribing
 * saves at once.
 */
class EmailPreferencesViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Injected in init before the loads below use it.
     */
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    private val _frequencyOptions = MutableLiveData<List<DailyEmailFrequency>>()
    val frequencyOptions: LiveData<List<DailyEmailFrequency>>
        get() = _frequencyOptions

    private val _friendsVisible = MutableLiveData<Boolean>()
    val friendsVisible: LiveData<Boolean>
        get() = _friendsVisible

    private val _teamsVisible = MutableLiveData<Boolean>()
    val teamsVisible: LiveData<Boolean>
        get() = _teamsVisible

    private val _wallVisible = MutableLiveData<Boolean>()
    val wallVisible: LiveData<Boolean>
        get() = _wallVisible

    private val _saveEnabledState = MutableLiveData<Boolean>()
    val saveEnabledState: LiveData<Boolean>
        get() = _saveEnabledState

    private val _userSubscriptionData = MutableLiveData<UserSubscription>()
    val userSubscriptionData: LiveData<UserSubscription>
        get() = _userSubscriptionData

    /**
     * Null until loadUser succeeds; edit and save both depend on it.
     */
    private var user: User? = null

    /**
     * The subscription as edited on screen; saved replaces the user's one.
     */
    private var subscription = UserSubscription()

    /**
     * The options are set before anything loads, so the spinner has its adapter when the
     * subscription arrives.
     */
    init {
        inject()

        // The options follow the enum's declaration order.
        _frequencyOptions.value = DailyEmailFrequency.values().toList()
        _saveEnabledState.value = false

        loadPromotion()
        loadUser()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Each setter copies the current edited subscription, so earlier edits are kept.
     */
    fun setTeamEmailsEnabled(enabled: Boolean) = edit(subscription.copy(emailTeam = enabled))

    fun setWallEmailsEnabled(enabled: Boolean) = edit(subscription.copy(emailWallPosts = enabled))

    fun setFriendsEmailsEnabled(enabled: Boolean) = edit(subscription.copy(emailFriendRequests = enabled))

    fun setGalleryEmailsEnabled(enabled: Boolean) = edit(subscription.copy(emailGallery = enabled))

    fun setBadgeEmailsEnabled(enabled: Boolean) = edit(subscription.copy(emailBadges = enabled))

    /**
     * The subscription stores the frequency's value, not the enum constant.
     */
    fun setEmailFrequency(frequency: DailyEmailFrequency) = edit(subscription.copy(emailDaily = frequency.value))

    fun onSaveClicked() {
        save(subscription)
    }

    fun unsubscribeFromEmails() {
        // Sends a fresh UserSubscription with only the unsubscribe flag set and every other field
        // at its default, ignoring the edits on screen.
        save(UserSubscription(emailUnsubscribeAll = 1))
    }

    private fun edit(edited: UserSubscription) {
        subscription = edited
        // Data class equality compares every field, so undoing an edit disables save again;
        // setting emailTeam on and then back to its loaded value leaves the copies equal and the
        // result false.
        _saveEnabledState.value = user != null && edited != user?.subscription
    }

    private fun save(edited: UserSubscription) {
        // Without a loaded user there is nothing to copy into, so the call returns and leaves the
        // button state as it was.
        val user = user ?: return
        // The button stays off while the request runs, so it cannot be sent twice.
        _saveEnabledState.value = false
        userRepository.updateUserData(user.copyWithSubscription(edited))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUserLoaded) {
                logException(it)
                // On failure the edited subscription is checked against the user again, which
                // turns save back on if the edits are still pending.
                edit(subscription)
            }
            .addTo(disposables)
    }

    private fun loadUser() {
        userRepository.loadCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onUserLoaded, ::logException)
            .addTo(disposables)
    }

    /**
     * Handles both the first load and each successful save, resetting the edited copy to the
     * server's subscription and disabling save.
     */
    private fun onUserLoaded(user: User) {
        this.user = user
        subscription = user.subscription
        _userSubscriptionData.value = user.subscription
        _saveEnabledState.value = false
    }

    private fun loadPromotion() {
        promotionRepository.loadPromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPromotionLoaded, ::logException)
            .addTo(disposables)
    }

    /**
     * Loaded apart from the user, so the visibility flags and the subscription can arrive in
     * either order.
     */
    private fun onPromotionLoaded(promotion: Promotion) {
        _friendsVisible.value = promotion.friendsEnabled
        _teamsVisible.value = promotion.teamsEnabled
        _wallVisible.value = promotion.wallEnabled
    }
}
