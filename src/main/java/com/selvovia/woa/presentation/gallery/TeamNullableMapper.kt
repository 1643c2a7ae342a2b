/*
 * Wraps each incoming team into Nullable through asNullable, so it fits where a Nullable<Team> is
 * expected.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.teams.Team
import com.selvovia.woa.util.platform.Nullable
import com.selvovia.woa.util.platform.asNullable
import io.reactivex.functions.Function

internal object TeamNullableMapper : Function<Team, Nullable<Team>> {

    override fun apply(team: Team): Nullable<Team> = team.asNullable()
}
