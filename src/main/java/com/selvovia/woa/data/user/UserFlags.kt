/*
 * Holds one user's boolean flags as a single immutable data value, with every field marked with
 * @Serialize.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize

data class UserFlags @JvmOverloads constructor(
        @Serialize
        val hasNewActivities: Boolean,

        @Serialize
        val showHighContrast: Boolean,

        @Serialize
        val statsAvailable: Boolean,

        @Serialize
        val hasSeenTutorial: Boolean,

        @Serialize
        val hasSeenTeamTutorial: Boolean,

        @Serialize
        val hasBeenHome: Boolean,

        @Serialize
        val hasSeenAddActivitiesTutorial: Boolean,

        @Serialize
        val hasSeenActivitiesTutorial: Boolean,

        @Serialize
        val hasSeenLoggingTutorial: Boolean,

        @Serialize
        val hasSeenReadQuizTutorial: Boolean,

        @Serialize
        val hasSeenHowItWorksTutorial: Boolean,

        @Serialize
        val hasSeenFriends: Boolean,

        // Sent with an update only; not stored locally
        @Serialize
        val isPrestartFinished: Boolean = false,

        @Serialize
        val isEvaluationCompleted: Boolean = false
) {
    /**
     * Passes only the twelve required flags, so the two defaulted ones also stay false and every
     * flag starts false.
     */
    constructor() : this(false, false, false, false, false, false, false, false, false, false, false, false)
}
