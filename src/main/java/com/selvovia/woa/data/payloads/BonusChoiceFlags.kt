/*
 * Wraps one final-bonus-choice flag, nested as BonusChoicePayload's flags field.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class BonusChoiceFlags(
    @field:Serialize
    val madeFinalBonusChoice: Boolean
)
