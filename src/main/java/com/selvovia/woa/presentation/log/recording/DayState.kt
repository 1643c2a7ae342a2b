/*
 * Pairs a weekday with one of three states: logged, unlogged or locked.
 */
package com.selvovia.woa.presentation.log.recording

import org.threeten.bp.DayOfWeek

data class DayState(
    val dayOfWeek: DayOfWeek,
    val state: State
) {
    enum class State {
        LOGGED, UNLOGGED, LOCKED;
    }
}
