/*
 * Holds one Int field, wk, declared without a @Serialize annotation.
 */
package com.selvovia.woa.data.payloads

data class WeekPayload (val wk: Int)
