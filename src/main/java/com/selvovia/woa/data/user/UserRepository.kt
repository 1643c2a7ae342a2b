/*
 * Exposes Rx streams for sign-in, the current user and user-related API calls, combining the
 * remote API with the local database inherited from Repository. The stored authentication record
 * supplies the id used to load the current user. Reads go to the local cache, to the server, or to
 * the cache with a fallback to the server, depending on Mode. Server responses that carry a user
 * are written to the database and then read back, so callers receive the stored row.
 */
package com.selvovia.woa.data.user

import android.content.Context

import com.google.gson.JsonObject
import com.selvovia.woa.data.accounts.Account
import com.selvovia.woa.data.payloads.ContactPayload
import com.selvovia.woa.data.payloads.EmailPayload
import com.selvovia.woa.data.payloads.FeedbackPayload
import com.selvovia.woa.data.payloads.SurveyPayload
import com.selvovia.woa.data.payloads.TrackedRequest
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.survey.Survey
import com.selvovia.woa.data.survey.UserSurveyResponse
import com.selvovia.woa.data.evaluation.Evaluation

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.threeten.bp.Instant

import retrofit2.Response

class UserRepository @Inject constructor(context: Context) : Repository(context) {

    // Authentication

    fun authenticateUser(credentials: Credentials): Single<Long> {

        // Authentication runs without a token; the response is stored on the single-thread
        // scheduler, and the Long emitted is whatever insertAuthData returns.
        return unauthenticatedApi.authenticate(credentials)
                .observeOn(Schedulers.single())
                .map { it }
                .flatMap(::storeAuthData)
    }

    fun storeAuthData(authData: AuthenticationData): Single<Long> {

        return database.userDao()
                .insertAuthData(authData)
    }

    fun loadAuthData(): Single<AuthenticationData> {

        return database.userDao()
                .getAuthData()
                .subscribeOn(Schedulers.io())
    }

    fun clearAuthentication(): Completable {

        // dropAll runs only when the Completable is subscribed, on the same single-thread
        // scheduler that authenticateUser uses to store auth data, so the two never run at the
        // same time.
        return database.let {
            Completable.fromCallable { it.dropAll() }
                    .subscribeOn(Schedulers.single())
        }
    }

    // User

    fun loadCurrentUser(mode: Mode = Mode.FIRST_AVAILABLE): Single<User> {

        // The id of the stored auth record is used as the user id.
        return loadAuthData().flatMap { loadUser(it.id, mode) }
    }

    fun loadCurrentUserWithUpdates(mode: Mode = Mode.FIRST_AVAILABLE): Observable<User> {

        return loadAuthData().flatMapObservable { loadUserWithUpdates(it.id, mode) }
    }

    fun loadUser(id: Long, mode: Mode = Mode.FIRST_AVAILABLE): Single<User> {

        val single = when (mode) {
            Mode.CACHE -> fetchUser(id)
            Mode.REFRESH -> fetchUserRemote(id)
            // If the local read fails, for example because the user is not cached, the user is
            // fetched from the server and stored.
            Mode.FIRST_AVAILABLE -> fetchUser(id).onErrorResumeNext(fetchUserRemote(id))
        }

        return single
    }

    fun loadUserWithUpdates(id: Long, mode: Mode = Mode.FIRST_AVAILABLE): Observable<User> {

        val dao = database.userDao()

        // The first load makes sure a row exists, fetching it remotely if the mode requires. The
        // stream then switches to the database, which emits again whenever the stored row changes.
        return loadUser(id, mode).flatMapObservable { dao.getUserWithUpdates(id) }
    }

    fun loadUserForImpersonation(auth: String): Single<Account> {

        // Only the first element of the response data is used; an empty list makes first() throw,
        // and the Single fails. The email becomes an empty string when it is null. The account is
        // inserted into the QA database before it is emitted.
        return api.getUser()
                .map { it.data.first() }
                .map { Account(it.id, auth, it.email ?: "", Instant.now()) }
                .map { qaDatabase.accountDao().insertAccount(it); it }
    }

    fun updateUserData(user: User): Single<User> {

        return api.updateUserData(user.id, user)
                .map { it.data.first() }
                .flatMap(::storeUser)
    }

    fun updateProfileImage(userId: Long, imageUrl: String): Single<User> {

        return api.updateProfileImage(userId, ProfileImagePayload(userId, imageUrl))
                .map { it.data.first() }
                .flatMap(::storeUser)
    }

    fun newActivitiesViewed(user: User): Completable {

        // The server receives a copy with hasNewActivities set to false. The local row changes
        // only after the server's response is stored.
        return api.updateUserData(user.id, user.copy(
                flags = user.flags.copy(
                        hasNewActivities = false
                )
        ))
                .map { it.data.first() }
                .flatMap(::storeUser)
                .ignoreElement()
    }

    fun sendContactRequest(payload: ContactPayload): Completable {

        return api.sendContactRequest(payload)
                .ignoreElement()
    }

    fun sendFeedback(payload: FeedbackPayload): Completable {

        return api.sendFeedback(payload)
                .ignoreElement()
    }

    fun isCurrentUser(user: User): Single<Boolean> {

        return loadAuthData()
                .map { it.id == user.id }
    }

    fun fetchCurrentUserId(): Single<Long> {

        return loadAuthData()
                .map { it.id }
    }

    fun fetchSurvey(): Single<Survey> {

        return api.getSurvey()
                .map { it.data.first() }
    }

    fun submitSurvey(response: UserSurveyResponse): Single<Survey> {

        // After submitting, the current user is refreshed from the server so that the local copy
        // reflects the submission. The refreshed user is then dropped, and the survey is emitted
        // instead.
        return api.submitSurvey(SurveyPayload(response))
                .map { it.data.first() }
                .flatMap { survey -> loadCurrentUser(Mode.REFRESH).map { survey } }
    }

    fun loadStats(): Single<Stats> {

        return loadCurrentUser()
                .flatMap { api.getStats(it.id) }
                .map { it.data.first() }
    }

    fun loadPendingEvaluation(): Single<Evaluation> {

        // A user with no pending evaluation id fails with an error instead of making a request.
        return loadCurrentUser()
                .flatMap { user ->
                    user.pendingEvalId()?.let { api.getEvaluation(it) } ?: Single.error(Throwable("No pending evaluation"))
                }
                .map { it.data.first() }
    }

    fun submitEvaluation(user: User, evalJson: JsonObject): Completable {

        return api.submitEvaluation(evalJson)
                .flatMap {
                    // The completion flag is sent only after the evaluation submission succeeds;
                    // if the submission fails, the flag is never updated.
                    api.updateUserData(user.id, user.copy(flags = user.flags.copy(isEvaluationCompleted = true)))
                }
                .map { it.data.first() }
                .flatMap(::storeUser)
                .ignoreElement()
    }

    fun sendEmail(friendId: Long, message: String): Completable {

        return api.sendEmail(EmailPayload(EmailPayload.EmailType.FRIEND, message, friendId))
                .ignoreElement()
    }

    fun sendTeamEmail(message: String): Completable {

        return api.sendEmail(EmailPayload(EmailPayload.EmailType.TEAM, message))
                .ignoreElement()
    }

    fun sendTeammateEmail(message: String, id: Long): Completable {

        // Uses the TEAM type like sendTeamEmail, but also passes the id.
        return api.sendEmail(EmailPayload(EmailPayload.EmailType.TEAM, message, id))
                .ignoreElement()
    }

    fun updateLocalUser(user: User): Single<User> {

        return storeUser(user)
    }

    /** Private **/

    private fun storeUser(user: User): Single<User> {

        // Reading the row back after the insert makes the emitted user the stored version rather
        // than the object that was passed in.
        return database.userDao()
                .insertUser(user)
                .flatMap { fetchUser(user.id) }
    }

    private fun fetchUser(id: Long): Single<User> {

        return database.userDao()
                .getUser(id)
                .subscribeOn(Schedulers.io())
    }

    private fun fetchUserRemote(id: Long): Single<User> {

        // The user is loaded from the server, stored locally, and then read back from the
        // database.
        return api.getUser(id)
                .map { it.data.first() }
                .flatMap(::storeUser)
    }

    fun trackAction(): Observable<Response<Unit>> {
        // The login tracking request is subscribed on the io scheduler, and the raw Response is
        // passed to the caller.
        return api.trackRequest(TrackedRequest.newLoginRequest())
                .subscribeOn(Schedulers.io())
    }
}
