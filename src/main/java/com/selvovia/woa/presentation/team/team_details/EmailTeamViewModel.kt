/*
 * Runs a screen that emails either the whole team or a single teammate. Creating it injects the
 * repositories, then loads the current team and the current user to build a recipient list. The
 * list starts with an all-teammates entry and leaves out the current user. The view feeds text
 * changes to toggle the send button, picks a recipient through setRecipient and then triggers
 * sending. Results arrive as one-shot events carrying a message and a success flag, and every
 * subscription is added to the shared disposables.
 */
package com.selvovia.woa.presentation.team.team_details

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.teams.TeamMember
import com.selvovia.woa.data.teams.TeamRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class EmailTeamViewModel(application: Application) : BaseViewModel(application) {
    @Inject
    lateinit var teamRepository: TeamRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * This option has no id, so allTeammates defaults to true and sending through it uses the
     * team-wide request.
     */
    private val allTeammatesOption = TeamMessageOption(name = context.getString(R.string.all_teammates))

    /**
     * Only setRecipient assigns this, which is why onSendEmailClick checks isInitialized before
     * reading it.
     */
    private lateinit var selectedRecipient: TeamMessageOption

    val sendButtonAvailability: LiveData<Boolean>
        get() = sendButtonAvailabilityData

    val resultEvent: LiveData<LiveEvent<Pair<String, Boolean>>>
        get() = resultEventData

    val recipients: LiveData<List<TeamMessageOption>>
        get() = recipientsData

    val selectedRecipientIndex: LiveData<Int>
        get() = selectedRecipientData

    private val sendButtonAvailabilityData = MutableLiveData<Boolean>()
    private val resultEventData = MutableLiveData<LiveEvent<Pair<String, Boolean>>>()
    private val recipientsData = MutableLiveData<List<TeamMessageOption>>()
    private val selectedRecipientData = MutableLiveData<Int>()

    /**
     * The order matters because loadRecipients uses the injected repositories, and reading a
     * lateinit property before injection would throw.
     */
    init {
        inject()
        loadRecipients()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    /**
     * Each emission recomputes availability: "" gives false and "Hi" gives true.
     */
    fun setTextChangesObservable(messageObservable: Observable<CharSequence>) {
        messageObservable
                .subscribe { sendButtonAvailabilityData.value = it.isNotEmpty() }
                .addTo(disposables)
    }

    /**
     * Reports a failure without sending until setRecipient has succeeded, since selectedRecipient
     * is lateinit.
     */
    fun onSendEmailClick(message: CharSequence) {
        if (!::selectedRecipient.isInitialized) {
            onFailure()
            return
        }
        // A null id marks the all-teammates option and picks the team-wide call; any other id is
        // passed to the single-teammate call.
        val request = if (selectedRecipient.id != null) {
            userRepository.sendTeammateEmail(message.toString(), selectedRecipient.id!!)
        } else userRepository.sendTeamEmail(message.toString())
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess() },
                           {
                               onFailure()
                               logException(it)
                           }
                ).addTo(disposables)
    }

    private fun onSuccess() {
        resultEventData.value = LiveEvent("Email sent to ${selectedRecipient.name}" to true)
    }

    private fun onFailure() {
        resultEventData.value = LiveEvent("Email failed to send" to false)
    }

    /**
     * This returns null and leaves the selection unchanged until the recipient list has loaded, so
     * a caller can tell the choice was ignored.
     */
    fun setRecipient(option: TeamMessageOption): Unit? {
        val recipients = recipientsData.value ?: return null
        selectedRecipient = option
        // The match compares ids only. The all-teammates option at position 0 gives 0 unless a
        // later entry also has a null id, and an id that is not in the list gives -1.
        val recipientIndex = recipients.indexOfLast { it.id == option.id }
        selectedRecipientData.value = recipientIndex
        return Unit
    }

    private fun loadRecipients() {
        teamRepository.loadCurrentTeam()
                .subscribeOn(Schedulers.single())   // get team data on a single background thread
                .map { it.teamMembers }   // we only need team members here, so drop the rest of the response
                .observeOn(AndroidSchedulers.mainThread())   // switch to main to deliver result
                .subscribe(
                        { setRecipientsList(it) },
                        { logException(it) }
                )
                .addTo(disposables)
    }

    /**
     * This runs on the main thread after the team loads and rebuilds the whole list once the
     * current user arrives.
     */
    private fun setRecipientsList(teamMembers: List<TeamMember>) {
        userRepository.loadCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { user ->
                            recipientsData.value = mutableListOf(allTeammatesOption).also { recipients ->
                                teamMembers.forEach {
                                    // filter out the current user from the list
                                    if (it.userId != user.id) recipients.add(TeamMessageOption(it.id, it.name))
                                }
                            }
                        },
                        { logException(it) }
                )
                .addTo(disposables)
    }

    /**
     * If allTeammates is not passed, it is derived from whether id is null. toString returns the
     * name, so anything that renders options as text shows just the name.
     */
    data class TeamMessageOption(
        val id: Long? = null,
        val name: String,
        val allTeammates: Boolean = id == null
    ) {
        override fun toString(): String {
            return name
        }
    }
}
