/*
 * Wraps a list of RemoteEntry objects; its size and order go unchecked.
 */
package com.selvovia.woa.data.entries.remote

data class RemoteEntryWeek(
    val entries: List<RemoteEntry>
)
