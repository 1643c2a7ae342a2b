/*
 * Nests a bonus id and its anonymous flag under a single parentWorkBonus field for serialization.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

data class OfferBonusPointsPayload(
    @Serialize val parentWorkBonus: BonusPointsPayload
) {
    constructor(bonusId: Long, anonymous: Boolean) : this(
        BonusPointsPayload(
            bonusId,
            BonusPointsFlags(anonymous)
        )
    )
}
