/*
 * Carries a nullable activity id, given directly or taken from a LocalActivity.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.api.Serialize

data class UserActivityPayload(
        @Serialize val id: Long?
) {
  /**
   * Copies only the id and drops the rest of the LocalActivity.
   */
  constructor(activity: LocalActivity) : this(activity.id)
}
