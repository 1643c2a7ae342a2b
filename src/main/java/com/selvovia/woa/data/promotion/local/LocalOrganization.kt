/*
 * Local organization record copied from the remote form, with passwordRegularExpressionString
 * renamed to passwordRegex and kept as an uncompiled string.
 */
package com.selvovia.woa.data.promotion.local

import com.selvovia.woa.data.promotion.remote.RemoteOrganization

data class LocalOrganization(
    val name: String,
    val passwordHelpMessage: String,
    val passwordRegex: String
) {

    constructor(o: RemoteOrganization) : this(o.name, o.passwordHelpMessage, o.passwordRegularExpressionString)

}
