/*
 * Turns a name and a motto into a new team led by the current user. The two text streams from the
 * fields keep the create button enabled only while the name has non-blank text. A click disables
 * the button, posts the trimmed texts, copies the new team's id and name onto the stored current
 * user, reports false to pendingTeamInvitesUpdated and raises teamCreatedEvent. A failure
 * re-enables the button and raises an error text.
 */
package com.selvovia.woa.presentation.team.create_team

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.getHttpErrorMessage
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Creates a team led by the current user from a name and a motto.
 */
class CreateTeamViewModel(application: Application): BaseViewModel(application) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var notificationRepository: NotificationRepository

    private val createButtonAvailabilityData = MutableLiveData<Boolean>()
    private val teamCreatedEventData = MutableLiveData<LiveEvent<Unit>>()
    private val errorEventData = MutableLiveData<LiveEvent<String>>()
    /**
     * Held so a later call can replace this subscription.
     */
    private var textChangesDisposable: Disposable? = null

    init {
        inject()
    }

    val createButtonAvailability: LiveData<Boolean>
        get() = createButtonAvailabilityData
    val teamCreatedEvent: LiveData<LiveEvent<Unit>>
        get() = teamCreatedEventData
    val errorEvent: LiveData<LiveEvent<String>>
        get() = errorEventData

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * A team needs a name; the motto may stay empty.
     */
    fun setTextChangesObservables(nameTextChanges: Observable<CharSequence>,
                                  mottoTextChanges: Observable<CharSequence>) {
        // Removing it from the CompositeDisposable also disposes it, so only the latest pair of
        // fields drives the button.
        textChangesDisposable?.let { disposables.remove(it) }
        // Emits only once both fields have emitted. The motto is ignored, and a name of only
        // spaces keeps the button disabled.
        textChangesDisposable = Observables.combineLatest(nameTextChanges, mottoTextChanges) { name, _ ->
            createButtonAvailabilityData.value = name.isNotBlank()
        }.subscribe()
            .addTo(disposables)
    }

    /**
     * The new team is stored on the local user before the event fires, so the hub reloads into
     * the user's team.
     */
    fun onCreateClick(name: CharSequence, motto: CharSequence) {
        // Disabled at once so a second tap cannot start a second creation while this one runs;
        // only a failure enables it again.
        createButtonAvailabilityData.value = false
        // The user is updated only after the team exists, and the event fires only after that
        // update succeeds.
        teamRepository.createTeam(name.toString().trim(), motto.toString().trim())
            .flatMap { team ->
                userRepository.loadCurrentUser()
                    .flatMap { user -> userRepository.updateLocalUser(user.copy(teamId = team.id, teamName = team.name)) }
            }
            .doOnSuccess { notificationRepository.pendingTeamInvitesUpdated(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ teamCreatedEventData.newEvent() }, ::onCreateFailed)
            .addTo(disposables)
    }

    /**
     * Uses the server's message when there is one, else the fixed text; the button comes back so
     * the user can retry.
     */
    private fun onCreateFailed(error: Throwable) {
        logException(error)
        createButtonAvailabilityData.value = true
        errorEventData.newEvent(error.getHttpErrorMessage() ?: "Your team could not be created.")
    }
}
