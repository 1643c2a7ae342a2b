/*
 * Returns a producer that reads the hosting activity's default ViewModel factory each time it is
 * invoked, so requireActivity needs an attached fragment then.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

@Suppress("ObjectLiteralToLambda")
inline fun Fragment.activityDefaultViewModelProviderFactory(): () -> ViewModelProvider.Factory {
    return object : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory =
            requireActivity().defaultViewModelProviderFactory
    }
}
