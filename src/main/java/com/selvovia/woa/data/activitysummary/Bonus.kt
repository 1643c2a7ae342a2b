/*
 * Represents a user from a day's gift lists, built from either the remote or the local model.
 */
package com.selvovia.woa.data.activitysummary

import com.selvovia.woa.data.activitysummary.local.LocalBonus
import com.selvovia.woa.data.activitysummary.remote.RemoteBonus

data class Bonus(val userId: Long, val userName: String?, val imageUrl: String?) {
    /**
     * A remote bonus without an image gets a null imageUrl.
     */
    constructor(b: RemoteBonus) : this(b.id, b.fullName, b.image?.url)
    constructor(b: LocalBonus) : this(b.userId, b.userName, b.imageUrl)
}
