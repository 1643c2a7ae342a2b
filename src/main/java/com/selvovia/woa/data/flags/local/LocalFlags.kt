/*
 * Room entity for the "flags" table, whose rows hold the seenSurveyPrompt flag.
 */
package com.selvovia.woa.data.flags.local

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "flags")
data class LocalFlags(
        @PrimaryKey(autoGenerate = true)
        val id: Long?,
        val seenSurveyPrompt: Boolean) {

    /**
     * A null id lets Room assign one.
     */
    @Ignore
    constructor(seenSurveyPrompt: Boolean = false) : this(null, seenSurveyPrompt)
}
