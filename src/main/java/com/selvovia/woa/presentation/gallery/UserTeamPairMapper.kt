/*
 * Pairs the user fixed at construction with each Nullable team it receives, user first, passing
 * the wrapper through unchanged.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.data.user.User
import com.selvovia.woa.util.platform.Nullable
import io.reactivex.functions.Function

internal class UserTeamPairMapper(private val user: User) : Function<Nullable<Team>, Pair<User, Nullable<Team>>> {

    override fun apply(nullableTeam: Nullable<Team>): Pair<User, Nullable<Team>> = user to nullableTeam
}
