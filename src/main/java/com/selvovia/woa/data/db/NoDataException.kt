package com.selvovia.woa.data.db

/**
 * Signals a query that found nothing, as opposed to a failure while running the query.
 */
class NoDataException: Exception() {
    override val localizedMessage: String
        get() = "No data found in the database"
}
