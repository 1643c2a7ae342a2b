/*
 * Pulls a readable message from a Retrofit HTTP error; any non-HTTP error yields null.
 */
package com.selvovia.woa.util.extensions

import com.selvovia.woa.util.log.log
import org.json.JSONObject
import retrofit2.HttpException

// extract relevant error information and log all other
fun Throwable.getHttpErrorMessage() = (this as? HttpException)?.let { it.getErrorMessage() }

fun Exception.getHttpErrorMessage() = (this as? HttpException)?.let { it.getErrorMessage() }

/**
 * Returns the first string of the JSON body's errors array. A missing body gives null, and a parse
 * failure is logged and also gives null.
 */
fun HttpException.getErrorMessage(): String? {
    var message: String? = null
    response()?.errorBody()?.let { errorBody ->
        try {
            val errors = JSONObject(errorBody.string()).getJSONArray("errors")
            message = errors?.getString(0)
        } catch (e: Exception) {
            log(e)
        }
    }
    return message
}
