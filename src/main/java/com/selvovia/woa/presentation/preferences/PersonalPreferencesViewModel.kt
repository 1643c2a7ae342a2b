/*
 * Backs the personal preferences screen: it loads the promotion settings and location list, then
 * follows the current user and publishes both through LiveData for the view. The init chain runs
 * the promotion step before the user stream, so the password pattern and the location lists exist
 * before a user's saved location is looked up. Two spinner adapters supplied by the view are
 * filled directly here. Selecting a new top-level location refills the child adapter. Saving and
 * image upload move State through LOADING to IDLE or ERROR.
 */
package com.selvovia.woa.presentation.preferences

import android.app.Application
import android.net.Uri
import android.widget.ArrayAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.file.ImageRepository
import com.selvovia.woa.data.promotion.Location
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.preferences.data.PPLocation
import com.selvovia.woa.presentation.preferences.data.PPUser
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import javax.inject.Inject

class PersonalPreferencesViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var imageRepository: ImageRepository

    /**
     * Supplied by the view through setLocationAdapters and written to directly here; they must be
     * set before the location list arrives, because the promotion step adds to the top-level
     * adapter.
     */
    private lateinit var topLevelLocationsAdapter: ArrayAdapter<Location>
    private lateinit var childLocationsAdapter: ArrayAdapter<Location>

    // region Data
    private val _userData = MutableLiveData<User>()
    val userData: LiveData<User>
        get() = _userData

    private val _saveButtonState = MutableLiveData<Boolean>()
    val saveButtonState: LiveData<Boolean>
        get() = _saveButtonState

    /**
     * First is the position in the top-level adapter; second is the position in the child adapter,
     * or null when there is no child list.
     */
    private val locationData = MutableLiveData<Pair<Int?, Int?>>()
    val location: LiveData<Pair<Int?, Int?>>
        get() = locationData

    private val _locationAvailability = MutableLiveData<Boolean>()
    val locationAvailability: LiveData<Boolean>
        get() = _locationAvailability

    private val _passwordAvailability = MutableLiveData<Boolean>()
    val passwordAvailability: LiveData<Boolean>
        get() = _passwordAvailability

    private val _userInfoEditable = MutableLiveData<Boolean>()
    val userInfoEditable: LiveData<Boolean>
        get() = _userInfoEditable

    private val _locationEditable = MutableLiveData<Boolean>()
    val locationEditable: LiveData<Boolean>
        get() = _locationEditable

    private val passwordErrorData = MutableLiveData<String>()
    val passwordError: LiveData<String>
        get() = passwordErrorData

    private val _passwordTipEvent = MutableLiveData<LiveEvent<String>>()
    val passwordTipEvent: LiveData<LiveEvent<String>>
        get() = _passwordTipEvent
    // endregion
    // region State
    private val stateData = MutableLiveData<State>()
    val state: LiveData<State>
        get() = stateData
    // endregion
    // region Internal Data
    private var topLevelLocations: MutableList<Location> = arrayListOf()
    /**
     * Child locations grouped by their parent's id, filled once from the full location list.
     */
    private val childLocations: MutableMap<Long, MutableList<Location>> = mutableMapOf()
    /**
     * Set just before a saved location is published, so the selection callback it triggers is
     * skipped once.
     */
    private var savedLocationSet = false
    /**
     * Compiled from the promotion, so save must not run before the promotion has loaded.
     */
    private lateinit var passwordRegularExpression: Pattern
    private lateinit var passwordInvalidMessage: String
    // endregion

    init {
        // Injection must come first, because the chain below uses the injected repositories.
        inject()

        stateData.value = State.IDLE

        // The user stream starts only after the promotion and all locations have loaded, so
        // resolveLocations can find positions in a filled top-level adapter.
        getPromotionSingle()
            .flatMapObservable {
                getUserFlowable()
            }
            .subscribe({ }, ::logException)
            .addTo(disposables)
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    fun setLocationAdapters(topLevelAdapter: ArrayAdapter<Location>, childAdapter: ArrayAdapter<Location>) {
        topLevelLocationsAdapter = topLevelAdapter
        childLocationsAdapter = childAdapter
    }

    fun dataChanged(user: PPUser) {
        // Delegates the comparison to PPUser against the last loaded user, so the button follows
        // whether the form differs from it.
        _saveButtonState.value = user.dataChanged(_userData.value)
    }

    fun parentLocationSelectionUpdated(position: Int) {
        // This call comes from restoring the saved location, so the child list and child position
        // that resolveLocations already set are kept.
        if (savedLocationSet) {
            savedLocationSet = false
            return
        }
        topLevelLocations[position].also {
            childLocationsAdapter.clear()
            childLocationsAdapter.addAll(childLocations[it.id] ?: emptyList())
            // A new parent selects its first child, or none. For example, position 2 with children
            // gives (2, 0) and position 2 without children gives (2, null).
            locationData.value = position to if (childLocationsAdapter.isEmpty) null else 0
        }
    }

    fun onTipClick() {
        promotionRepository
            .loadPromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Wrapped in LiveEvent so the hint is delivered as a one-off event.
                _passwordTipEvent.value = LiveEvent(it.passwordHint)
            }, ::logException)
            .addTo(disposables)
    }

    fun newImageSelected(uri: Uri) {
        stateData.value = State.LOADING
        // Uploads the image, then stores the returned URL on the current user's profile; only
        // completion matters, so the result is dropped.
        imageRepository.upload(uri)
            .flatMap { url ->
                _userData.value?.let {
                    userRepository.updateProfileImage(it.id, url)
                }
            }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onImageUpdated, this::onImageUpdateError)
            .addTo(disposables)
    }

    private fun onImageUpdated() {
        stateData.value = State.IDLE
    }

    private fun onImageUpdateError(throwable: Throwable) {
        log(throwable)
        stateData.value = State.ERROR
    }

    fun save(updates: PPUser) {
        // A valid new password lets the merged user be sent; otherwise the password error kind
        // picks the message shown.
        if (updates.isNewPasswordValid(passwordRegularExpression)) {
            _userData.value?.let { existing ->
                stateData.value = State.LOADING
                userRepository.updateUserData(User(existing, updates))
                    .ignoreElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUserUpdated, this::onUserUpdateError)
                    .addTo(disposables)
            }
        } else {
            passwordErrorData.value = when (updates.passError) {
                PPUser.PasswordError.NOT_MATCHING -> context.resources.getString(R.string.password_error)
                // The promotion's password hint doubles as the message for a password that fails
                // the pattern.
                PPUser.PasswordError.NOT_VALID -> passwordInvalidMessage
                else -> null
            }
        }
    }

    private fun onUserUpdated() {
        // The saved data now matches what is stored, so saving is disabled again.
        _saveButtonState.value = false
        stateData.value = State.IDLE
    }

    private fun onUserUpdateError(throwable: Throwable) {
        log(throwable)
        stateData.value = State.ERROR
    }

    private fun getUserFlowable(): Observable<User> {
        // Each emitted user replaces the shown data and re-resolves its location, so later updates
        // also move the spinners.
        return userRepository.loadCurrentUserWithUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _userData.value = it
                resolveLocations(it)
            }
    }

    private fun getPromotionSingle(): Single<List<Location>> {
        return promotionRepository.loadPromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                _locationAvailability.value = it.locationEnabled
                // In a launchpad promotion, password, user info and location editing are all
                // turned off.
                _passwordAvailability.value = !it.isLaunchpad
                _userInfoEditable.value = !it.isLaunchpad
                _locationEditable.value = !it.isLaunchpad
                passwordRegularExpression = Pattern.compile(it.passwordRegex)
                passwordInvalidMessage = it.passwordHint
            }
            .observeOn(Schedulers.io())
            .flatMap { promotionRepository.fetchAllLocations() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { locations ->
                locations.forEach { location ->
                    val parentId = location.parentLocationId
                    if (parentId != null) {
                        // The add returns a Boolean when the parent already has a list; only a
                        // missing list falls through to put. For example, A (top), B and C (parent
                        // A) give topLevel [A] and childLocations[A.id] = [B, C].
                        childLocations[parentId]?.add(location)
                            ?: childLocations.put(parentId, mutableListOf(location))
                    } else {
                        topLevelLocations.add(location)
                    }
                }
                // The top-level adapter holds the same order as topLevelLocations, so positions
                // match between the two.
                topLevelLocationsAdapter.addAll(topLevelLocations)
            }
    }

    /**
     * Builds a PPLocation: a location with a parent is fetched as a (parent, child) pair, and one
     * without a parent is the top level itself.
     */
    private fun resolveLocations(user: User) {
        if (user.location == null) {
            return
        }

        (user.location.parentLocationId?.let { parentId ->
            promotionRepository.fetchLocation(parentId)
                .map { PPLocation(it, user.location) }
        } ?: Single.just(PPLocation(user.location, null)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pPLocation ->
                val topLevelLocationPosition =
                    topLevelLocationsAdapter.getPosition(pPLocation.topLevelLocation)
                // The child adapter is refilled for the saved parent before its position is read,
                // since it may still hold another parent's children.
                val childLocationPosition = if (pPLocation.hasChildLocation) {
                    childLocationsAdapter.clear()
                    childLocationsAdapter.addAll(
                        childLocations[pPLocation.topLevelLocation.id] ?: emptyList()
                    )
                    childLocationsAdapter.getPosition(pPLocation.childLocation)
                } else {
                    null
                }
                savedLocationSet = true
                locationData.value = topLevelLocationPosition to childLocationPosition
            }, ::logException)
            .addTo(disposables)
    }

    /**
     * Progress of the current save or image upload, shown by the view.
     */
    enum class State {
        LOADING,
        IDLE,
        ERROR
    }
}
