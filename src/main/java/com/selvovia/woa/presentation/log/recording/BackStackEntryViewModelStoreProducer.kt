/*
 * Returns a producer of the ViewModelStore owned by a lazily resolved back stack entry, which is
 * first read through backStackEntry.value when invoked.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

@Suppress("ObjectLiteralToLambda")
inline fun backStackEntryViewModelStore(backStackEntry: Lazy<NavBackStackEntry>): () -> ViewModelStore {
    return object : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
    }
}
