/*
 * Exception whose localized message reports that no database data exists.
 */
package com.selvovia.woa.data.db

class NoDataException: Exception() {
    override fun getLocalizedMessage(): String = "No data found in the database"
}
