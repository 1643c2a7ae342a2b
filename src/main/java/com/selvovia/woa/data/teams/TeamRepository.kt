/*
 * Wraps the team endpoints of `api` and the team table of `database`. Creating, refreshing and
 * updating a team write the server's copy into the table, and deleting removes the row. Lookups of
 * other teams, invites and users return network results without storing them. `sendInvite`,
 * `sendEmailInvite`, `removeInvite` and `respondToRequest` end with `refreshTeam`, so the stored
 * row follows the change. The two current-team loaders start from the stored auth data to find the
 * user and then the user's team id.
 */
package com.selvovia.woa.data.teams

import android.content.Context

import com.selvovia.woa.data.payloads.RequestPayload
import com.selvovia.woa.data.payloads.TeamEmailInvitePayload
import com.selvovia.woa.data.payloads.TeamPayload
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.data.teams.remote.RemoteTeamActivity
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.data.user.User

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * The current user's team is kept in the database; other teams are only fetched. Changes to the
 * current team's invites refresh it, so screens following it see them.
 */
class TeamRepository @Inject constructor(context: Context) : Repository(context) {

    fun createTeam(name: String, motto: String): Single<Team> {
        // Takes the first team in the response; an empty list fails the `Single` with
        // `NoSuchElementException`. The raw team is stored before it is wrapped, so the row exists
        // by the time the `Team` is emitted.
        return api.createTeam(TeamPayload(name, motto))
            .map { it.data.first() }
            .doOnSuccess { database.teamDao().replaceTeam(it) }
            .map { Team(it) }
            .subscribeOn(Schedulers.io())
    }

    fun fetchTeamRemote(teamId: Long): Single<Team> {
        return api.getTeam(teamId)
            .map { Team(it.data.first()) }
    }

    /**
     * Fetches the team and overwrites the stored row without emitting it; streams following that
     * row, such as `loadCurrentTeamWithUpdates`, see the new values.
     */
    fun refreshTeam(teamId: Long): Completable {
        return api.getTeam(teamId)
            .map { it.data.first() }
            .flatMapCompletable { Completable.fromAction { database.teamDao().replaceTeam(it) } }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The stored team of the current user, fetched when it is not stored yet.
     */
    fun loadCurrentTeam(): Single<Team> {
        val dao = database.teamDao()
        return loadCurrentUser()
            .flatMap { user ->
                val teamId = user.teamId ?: return@flatMap Single.error<Team>(IllegalStateException("No team"))
                // Any failed read, e.g. no stored row yet, triggers one fetch-and-store and then a
                // second read. The refresh is subscribed only when the first read fails, and a
                // failure of the second read reaches the caller.
                dao.getTeam(teamId)
                    .onErrorResumeNext(refreshTeam(teamId).andThen(dao.getTeam(teamId)))
                    .map { Team(it) }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Follows the current user's team row, and the user's team id.
     */
    fun loadCurrentTeamWithUpdates(): Observable<Team> {
        val userDao = database.userDao()
        return userDao.getAuthData()
            .flatMapObservable { userDao.getUserWithUpdates(it.id) }
            .map { it.teamId ?: -1 }
            .distinctUntilChanged()
            .switchMap { database.teamDao().getTeamWithUpdates(it) }
            .map { Team(it) }
            .subscribeOn(Schedulers.io())
    }

    fun updateTeam(teamId: Long, name: String, motto: String): Completable {
        return api.updateTeam(teamId, TeamPayload(name, motto))
            .map { it.data.first() }
            .flatMapCompletable { Completable.fromAction { database.teamDao().replaceTeam(it) } }
            .subscribeOn(Schedulers.io())
    }

    fun deleteTeam(teamId: Long): Completable {
        // The stored row is removed only after the server call succeeds; a failed delete leaves it
        // in place.
        return api.deleteTeam(teamId)
            .flatMapCompletable { Completable.fromAction { database.teamDao().removeTeam(teamId) } }
            .subscribeOn(Schedulers.io())
    }

    fun fetchTeamsToJoin(promotionId: Long, competitionId: Long): Single<List<RemoteTeam>> {
        // The api takes `competitionId` before `promotionId`, the reverse of this method's
        // parameters.
        return api.getTeamsForJoining(competitionId, promotionId)
            .map { it.data }
    }

    fun fetchInvites(userId: Long): Single<List<RemoteTeamInvite>> {
        return api.getTeamInvites(userId)
            .map { it.data }
    }

    fun searchUsers(promotionId: Long, query: String): Single<List<User>> {
        return api.getUsersForInviting(promotionId, query)
            .map { it.data }
    }

    /**
     * The team comes back carrying the new request.
     */
    fun sendRequest(team: RemoteTeam, userId: Long, message: String?): Single<RemoteTeam> {
        // The team is not refetched; the returned copy differs from the argument only in its
        // request.
        return api.sendRequest(userId, RequestPayload(team.id, userId, false, message))
            .map { team.copy(request = it.data.first()) }
    }

    fun resendRequest(request: RemoteTeamInvite): Single<RemoteTeamInvite> {
        return api.updateInvite(request.id, request)
            .map { it.data.first() }
    }

    fun removeRequest(request: RemoteTeamInvite): Completable {
        // Only success or failure is kept; the response body is dropped.
        return api.deleteInvite(request.id)
            .ignoreElement()
    }

    /**
     * The invite carries the answer in its status.
     */
    fun respondToInvite(invite: RemoteTeamInvite): Completable {
        return api.updateInvite(invite.id, invite)
            .ignoreElement()
    }

    /**
     * The user comes back carrying the new invite.
     */
    fun sendInvite(user: User, teamId: Long, message: String?): Single<User> {
        // The user is emitted only after the team row is refreshed; if that refresh fails, the
        // invite has been sent but the `Single` still fails.
        return api.sendInvite(teamId, RequestPayload(teamId, user.id, true, message))
            .map { user.copy(invite = it.data.first()) }
            .flatMap { refreshed(teamId, it) }
    }

    fun sendEmailInvite(email: CharSequence, teamId: Long, message: String): Completable {
        // Completion waits for the team refresh as well as the invite call.
        return api.sendEmailInvite(teamId, TeamEmailInvitePayload(teamId, email.toString(), message))
            .flatMapCompletable { refreshTeam(teamId) }
    }

    fun resendInvite(invite: TeamInvite): Single<RemoteTeamInvite> {
        // Unlike `sendInvite`, this does not refresh the stored team.
        return api.updateInvite(invite.id, RemoteTeamInvite(invite, true))
            .map { it.data.first() }
    }

    /**
     * The invited user comes back without an invite.
     */
    fun removeInvite(invite: TeamInvite): Single<User> {
        return api.deleteInvite(invite.id)
            .map { it.data.first().user!!.copy(invite = null) }
            .flatMap { refreshed(invite.teamId, it) }
    }

    /**
     * The leader's answer to a request; the requesting user comes back carrying the answered
     * request.
     */
    fun respondToRequest(invite: TeamInvite): Single<User> {
        return api.updateInvite(invite.id, RemoteTeamInvite(invite))
            .map { it.data.first() }
            .map { it.user!!.copy(request = it) }
            .flatMap { refreshed(invite.teamId, it) }
    }

    fun getActivityObservable(teamId: Long, week: Observable<Int>): Observable<RemoteTeamActivity> {
        // `switchMapSingle` drops a pending request when a new week arrives, so a late answer for
        // an old week is not emitted. A failed request ends the whole stream.
        return week.switchMapSingle { api.getTeamActivity(teamId, it) }
            .map { it.data.first() }
    }

    fun getAwardWinnersObservable(week: Observable<Int>): Observable<List<RemoteTeam>> {
        return week.switchMapSingle { api.getAwardWinners(it) }
            .map { response -> response.data.map { RemoteTeam(it) } }
    }

    private fun loadCurrentUser(): Single<User> {
        val userDao = database.userDao()
        // Reads the user id from the stored auth data, then loads that stored user.
        return userDao.getAuthData().flatMap { userDao.getUser(it.id) }
    }

    /**
     * Emits value only after `refreshTeam` completes; a refresh error takes the place of the
     * value.
     */
    private fun <T> refreshed(teamId: Long, value: T): Single<T> = refreshTeam(teamId).andThen(Single.just(value))
}
