/*
 * View-model state for editing the current team. On creation it injects its repositories and then
 * loads the team, so `inject()` must run before `loadData()`. The loaded team feeds the displayed
 * fields, name-field availability and the baseline for save availability. Save availability is
 * recomputed from the two text streams the dialog passes in. Load failures and save outcomes are
 * published as one-shot message/success pairs.
 */
package com.selvovia.woa.presentation.team.team_details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.getHttpErrorMessage
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class EditTeamViewModel(application: Application): BaseViewModel(application) {

    /**
     * Set by `inject()`. Reading either repository before that throws, because both are
     * `lateinit`.
     */
    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var userRepository: UserRepository

    private val teamData = MutableLiveData<Team>()
    private val saveButtonAvailabilityData = MutableLiveData<Boolean>()
    private val nameEditAvailabilityData = MutableLiveData<Boolean>()
    /**
     * Pair of message text and success flag, wrapped in `LiveEvent` so the dialog treats each
     * result as a single event.
     */
    private val resultEventData = MutableLiveData<LiveEvent<Pair<String, Boolean>>>()
    /**
     * Kept so a later call to `setTextChangesObservables` can drop the previous subscription.
     */
    private var textChangesDisposable: Disposable? = null

    init {
        inject()
        loadData()
    }

    val team: LiveData<Team>
        get() = teamData
    val saveButtonAvailability: LiveData<Boolean>
        get() = saveButtonAvailabilityData
    val nameEditAvailability: LiveData<Boolean>
        get() = nameEditAvailabilityData
    val resultEvent: LiveData<LiveEvent<Pair<String, Boolean>>>
        get() = resultEventData

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Does nothing until a team has loaded, for example while loading or after a load failure.
     */
    fun onSaveClick(name: CharSequence, motto: CharSequence) {
        teamData.value?.let {
            val id = it.id
            // Results are observed on the main thread because LiveData's `value` setter must be
            // called there.
            teamRepository.updateTeam(id, name.toString(), motto.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTeamUpdated() },
                    { onTeamUpdateFailed(it) }
                )
                .addTo(disposables)
        }
    }

    fun setTextChangesObservables(nameTextChanges: Observable<CharSequence>,
                                  mottoTextChanges: Observable<CharSequence>) {
        // `CompositeDisposable.remove` also disposes the old subscription, so rebinding does not
        // leave two streams updating the button.
        textChangesDisposable?.let { disposables.remove(it) }
        // Save is enabled when the name is non-empty and either field differs from the loaded
        // team. Example: loaded "Red"/"Go", typed "Red"/"Go!" gives true, while "" with any motto
        // gives false.
        textChangesDisposable = Observables.combineLatest(nameTextChanges, mottoTextChanges) { newName, newMotto ->
            saveButtonAvailabilityData.value = (newName.isNotEmpty()
                    && (newName.toString() != teamData.value?.name || newMotto.toString() != teamData.value?.motto))
        }.subscribe()
            .addTo(disposables)
    }

    private fun loadData() {
        teamRepository.loadCurrentTeam()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onTeamLoaded(it)
                },
                {
                    logException(it)
                    // Uses the server's message when one can be extracted, and otherwise a generic
                    // load failure message.
                    resultEventData.value = LiveEvent(Pair(it.getHttpErrorMessage() ?: "Your team failed to load.", false))
                }
            )
            .addTo(disposables)
    }

    private fun onTeamLoaded(team: Team) {
        teamData.value = team

        // A full team gets false, which hides the name field in the dialog.
        nameEditAvailabilityData.value = !team.isFull
    }

    private fun onTeamUpdated() {
        resultEventData.value = LiveEvent(Pair("Your updates were saved", true))
    }

    private fun onTeamUpdateFailed(error: Throwable) {
        val errorMessage = error.getHttpErrorMessage()
        // A null HTTP error message falls back to the generic save-failure text.
        resultEventData.value = LiveEvent(Pair(errorMessage ?: "Your updates failed to save.", false))
    }
}
