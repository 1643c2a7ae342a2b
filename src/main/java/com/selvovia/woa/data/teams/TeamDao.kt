package com.selvovia.woa.data.teams

import com.selvovia.woa.data.teams.local.LocalTeam
import com.selvovia.woa.data.teams.local.LocalTeamInvite
import com.selvovia.woa.data.teams.local.LocalTeamMember
import com.selvovia.woa.data.teams.local.TeamEntity
import com.selvovia.woa.data.teams.remote.RemoteTeam

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The teams, team_members and team_invites tables; a LocalTeam is a team row with the member and
 * invite rows carrying its id.
 */
abstract class TeamDao {

    abstract fun getTeam(id: Long): Single<LocalTeam>

    abstract fun getTeamWithUpdates(id: Long): Observable<LocalTeam>

    abstract fun insertTeam(team: TeamEntity)

    abstract fun insertTeamMembers(members: List<LocalTeamMember>)

    abstract fun insertTeamInvites(invites: List<LocalTeamInvite>)

    abstract fun deleteTeamMembers(teamId: Long)

    abstract fun deleteTeamInvites(teamId: Long)

    abstract fun deleteTeam(id: Long)

    /**
     * Members and invites the server no longer lists are dropped with the old rows.
     */
    open fun replaceTeam(team: RemoteTeam) {
        // Children are removed by team id before the team row; TeamDao_Impl runs all six steps in
        // one transaction, so a failure leaves the old team.
        deleteTeamMembers(team.id)
        deleteTeamInvites(team.id)
        deleteTeam(team.id)
        insertTeam(TeamEntity(team))
        insertTeamMembers(team.teamMembers.map { LocalTeamMember(it) })
        // A missing invite list from the server stores no invites.
        insertTeamInvites(team.teamInvites?.map { LocalTeamInvite(it) } ?: emptyList())
    }

    open fun removeTeam(id: Long) {
        // Same order as replaceTeam, also in one transaction in TeamDao_Impl.
        deleteTeamMembers(id)
        deleteTeamInvites(id)
        deleteTeam(id)
    }
}
