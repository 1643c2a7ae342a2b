/*
 * Holds preferences-form input as plain strings and checks it against a stored User. dataChanged
 * compares names, email and location ids with that user. isNewPasswordValid records either
 * passFinal or passError on the instance, so read those fields only after calling it.
 */
package com.selvovia.woa.presentation.preferences.data

import android.text.Editable
import com.selvovia.woa.data.promotion.Location
import com.selvovia.woa.data.user.User
import java.util.regex.Pattern

data class PPUser(val firstName: String,
                  val lastName: String,
                  val email: String,
                  val topLevelLocation: Location?,
                  val childLocation: Location?,
                  val passFirst: String,
                  val passSecond: String,
                  var passFinal: String? = null,
                  var passError: PasswordError? = null) {

    /**
     * Each Editable is converted to a String with toString(), and parentLocation is stored as
     * topLevelLocation.
     */
    constructor(firstName: Editable,
                lastName: Editable,
                email: Editable,
                parentLocation: Location?,
                childLocation: Location?,
                passFirst: Editable,
                passSecond: Editable) :
            this(
                firstName = firstName.toString(),
                lastName = lastName.toString(),
                email = email.toString(),
                topLevelLocation = parentLocation,
                childLocation = childLocation,
                passFirst = passFirst.toString(),
                passSecond = passSecond.toString()
            )


    // A password counts as changed only when both password fields are filled in.
    fun dataChanged(user: User?): Boolean = (firstName != user?.profile?.firstName
            || lastName != user?.profile?.lastName
            || email != user?.email
            || (passFirst.isNotEmpty() && passSecond.isNotEmpty()))
            || topLevelLocation?.id != user?.location?.parentLocationId
            || childLocation?.id != user?.location?.id


    /**
     * An empty first field means no password change, so it passes without checking passSecond and
     * without setting passFinal or passError.
     */
    fun isNewPasswordValid(regex: Pattern): Boolean {
        if (passFirst.isEmpty()) {
            return true
        }

        if (matchPasswords() && validatePassword(regex)) {
            this.passFinal = passFirst
            return true
        } else {
            // A mismatch is reported before the format check, so "abc" against "abd" gives
            // NOT_MATCHING even when neither matches the regex.
            this.passError = if (matchPasswords()) PasswordError.NOT_VALID else PasswordError.NOT_MATCHING
            return false
        }
    }

    private fun matchPasswords(): Boolean = passFirst == passSecond

    /**
     * matches() requires the whole password to fit the pattern, not just a substring.
     */
    private fun validatePassword(regex: Pattern): Boolean = regex.matcher(passFirst).matches()


    enum class PasswordError {
        NOT_MATCHING,
        NOT_VALID
    }
}
