/*
 * Carries an email and a password, each marked with the project's Serialize annotation.
 */
package com.selvovia.woa.data.user

import com.selvovia.woa.data.api.Serialize

data class Credentials(
    @Serialize val email: String,
    @Serialize val password: String
)
