/*
 * Moves the dialog's single required message argument into and out of a Bundle under the key
 * "message".
 */
package com.selvovia.woa.presentation.log.quiz

import android.os.Bundle

import androidx.navigation.NavArgs

data class QuizAnsweredDialogFragmentArgs(
    val message: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("message", this.message)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuizAnsweredDialogFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any values are read.
            bundle.classLoader = QuizAnsweredDialogFragmentArgs::class.java.classLoader
            val __message : String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
                if (__message == null) {
                    throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            return QuizAnsweredDialogFragmentArgs(
                message = __message
            )
        }
    }
}
