/*
 * Holds the hub's single integer argument and converts it to and from a Bundle under the key
 * "type".
 */
package com.selvovia.woa.presentation.resources

import android.os.Bundle

import androidx.navigation.NavArgs

data class ResourceHubFragmentArgs(
    val type: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResourceHubFragmentArgs {
            bundle.classLoader = ResourceHubFragmentArgs::class.java.classLoader
            val __type : Int
            // A missing key falls back to 0, which the hub reads as TIP.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            return ResourceHubFragmentArgs(__type)
        }
    }
}
