/*
 * Carries an organization's name, a password pattern kept as a string, and its help message.
 */
package com.selvovia.woa.data.promotion.remote

data class RemoteOrganization(
    val name: String,
    val passwordHelpMessage: String,
    val passwordRegularExpressionString: String
)
