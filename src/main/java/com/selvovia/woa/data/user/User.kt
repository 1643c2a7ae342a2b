/*
 * Holds one user's account, team, location, profile, flags, subscription and work counters, and
 * answers the Profileable queries straight from those fields; the friendship queries report no
 * friendship. Secondary constructors fill in defaults for the trailing fields or build an empty
 * user. The copy helpers return a new instance with only one part replaced, through the data class
 * copy. Some properties carry the @Serialize annotation and others do not.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.promotion.Location
import com.selvovia.woa.data.teams.remote.RemoteTeamInvite
import com.selvovia.woa.presentation.preferences.data.PPUser

/**
 * isWallExpert is declared var, so it is the only property that can change on an existing
 * instance.
 */
data class User(
    @Serialize
    val id: Long,
    @Serialize
    val email: String?,
    val teamName: String?,
    val teamId: Long?,
    val websocketChannel: String,
    @Serialize
    val location: Location?,
    @Serialize
    val profile: Profile,
    val surveyStatus: SurveyStatus,
    @Serialize
    val flags: UserFlags,
    @Serialize
    val subscription: UserSubscription,
    val currentWorkProgress: Int,
    val totalWorksCompleted: Int,
    val totalPoints: Int,
    val activeEvaluationDefinitionIds: List<Long>,
    val completedEvaluationDefinitionIds: List<Long>,
    var isWallExpert: Boolean,
    @Serialize
    val password: String?,
    val eligibleForGift: Boolean?,
    val invite: RemoteTeamInvite?,
    val request: RemoteTeamInvite?
) : Profileable {
    /**
     * Sets isWallExpert and eligibleForGift to false, and password, invite and request to null.
     */
    constructor(
        id: Long,
        email: String?,
        teamName: String?,
        teamId: Long?,
        websocketChannel: String,
        location: Location?,
        profile: Profile,
        surveyStatus: SurveyStatus,
        flags: UserFlags,
        subscription: UserSubscription,
        currentWorkProgress: Int,
        totalWorksCompleted: Int,
        totalPoints: Int,
        activeEvaluationDefinitionIds: List<Long>,
        completedEvaluationDefinitionIds: List<Long>
    ) : this(
        id, email, teamName, teamId, websocketChannel, location, profile, surveyStatus, flags, subscription,
        currentWorkProgress, totalWorksCompleted, totalPoints, activeEvaluationDefinitionIds,
        completedEvaluationDefinitionIds, false, null, false, null, null
    )

    /**
     * Ids and counters are zero, email and teamName are empty strings, teamId and location are
     * null, and the nested objects come from their own no-argument constructors.
     */
    constructor() : this(0, "", "", null, "", null, Profile(), SurveyStatus(), UserFlags(), UserSubscription(), 0, 0, 0, emptyList(), emptyList())

    //Used to update preference page
    constructor(oldUser: User, updates: PPUser) : this(
        id = oldUser.id,
        email = updates.email,
        teamName = oldUser.teamName,
        teamId = oldUser.teamId,
        websocketChannel = oldUser.websocketChannel,
        location = updates.childLocation ?: updates.topLevelLocation,
        profile = Profile(oldUser.profile, updates),
        surveyStatus = oldUser.surveyStatus,
        flags = oldUser.flags,
        subscription = oldUser.subscription,
        currentWorkProgress = 0,
        totalWorksCompleted = 0,
        totalPoints = 0,
        activeEvaluationDefinitionIds = oldUser.activeEvaluationDefinitionIds,
        completedEvaluationDefinitionIds = oldUser.completedEvaluationDefinitionIds,
        isWallExpert = false,
        password = updates.passFinal,
        eligibleForGift = false,
        invite = null,
        request = null
    )

    override fun imageUrl() = profile.image.url
    override fun userId() = id
    /**
     * Falls back to first and last name joined by a space only when fullName is empty, so an empty
     * fullName with "Ann" and "Lee" gives "Ann Lee".
     */
    override fun fullName(): String = if (profile.fullName.isEmpty()) "${profile.firstName} ${profile.lastName}" else profile.fullName
    override fun status() = Friendship.Status.NONE
    override fun friendship(): Friendship? = null
    override fun friendshipId(): Long? = null
    override fun teamName() = teamName
    override fun locationName() = location?.name
    override fun progress() = currentWorkProgress
    override fun complete() = totalWorksCompleted
    override fun totalProgress() = totalPoints

    /**
     * Depends only on teamId, so a teamName without a teamId still counts as no team.
     */
    fun hasTeam() = teamId != null
    /**
     * True when any active id is missing from the completed list; an empty active list gives
     * false.
     */
    fun hasPendingEval() = !completedEvaluationDefinitionIds.containsAll(activeEvaluationDefinitionIds)
    /**
     * Drops every completed id from the active list, keeps the active order and returns the first
     * one left, or null; active [3, 5, 7] with completed [3] gives 5.
     */
    fun pendingEvalId() = activeEvaluationDefinitionIds.minus(completedEvaluationDefinitionIds).firstOrNull()

    /**
     * Profile(profile, avatar) builds the new profile from the current one.
     */
    fun copyWithAvatar(avatar: String): User {
        return copy(profile = Profile(profile, avatar))
    }

    fun copyWithFlags(flags: UserFlags): User {
        return copy(flags = flags)
    }

    /**
     * copy carries over all other fields, including the current value of isWallExpert.
     */
    fun copyWithSubscription(subscription: UserSubscription): User {
        return copy(subscription = subscription)
    }
}
