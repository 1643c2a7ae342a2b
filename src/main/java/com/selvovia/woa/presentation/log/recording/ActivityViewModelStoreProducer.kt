/*
 * Returns a producer of the hosting activity's ViewModelStore, and requireActivity runs only when
 * it is invoked.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

@Suppress("ObjectLiteralToLambda")
inline fun Fragment.activityViewModelStore(): () -> ViewModelStore {
    return object : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = requireActivity().viewModelStore
    }
}
