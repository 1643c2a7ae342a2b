/*
 * Returns a producer that looks up the back stack entry for navGraphId through the fragment's
 * NavController at call time, not when the producer is created.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

@Suppress("ObjectLiteralToLambda")
inline fun Fragment.backStackEntry(@IdRes navGraphId: Int): () -> NavBackStackEntry{
    return object : () -> NavBackStackEntry {
        /**
         * getBackStackEntry throws IllegalArgumentException when no entry with this id is on the
         * back stack.
         */
        override fun invoke(): NavBackStackEntry = findNavController().getBackStackEntry(navGraphId)
    }
}
