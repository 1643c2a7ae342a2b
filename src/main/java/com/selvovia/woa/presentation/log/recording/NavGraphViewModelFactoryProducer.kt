/*
 * Returns a producer of the ViewModel factory for a model scoped to a navigation graph entry,
 * resolved each time it is invoked.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

@Suppress("ObjectLiteralToLambda")
inline fun navGraphViewModelDefaultViewModelProviderFactory(noinline factoryProducer: (() -> ViewModelProvider.Factory)?, backStackEntry: Lazy<NavBackStackEntry>): () -> ViewModelProvider.Factory {
    return object : () -> ViewModelProvider.Factory {
        /**
         * A non-null factoryProducer wins, and only when it is null is the lazy entry resolved and
         * its default factory used.
         */
        override fun invoke(): ViewModelProvider.Factory = factoryProducer?.invoke()
            ?: backStackEntry.value.defaultViewModelProviderFactory
    }
}
