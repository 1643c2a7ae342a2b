/*
 * Pairs an id with nested BonusChoiceFlags.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class BonusChoicePayload(
    @field:Serialize
    val id: Long,
    @field:Serialize
    val flags: BonusChoiceFlags
) {
    /**
     * This shortcut always sets madeFinalBonusChoice to true for the given workId.
     */
    constructor(workId: Long): this(workId, BonusChoiceFlags(true))
}
