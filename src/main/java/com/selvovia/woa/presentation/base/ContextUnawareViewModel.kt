package com.selvovia.woa.presentation.base

import androidx.lifecycle.ViewModel

/**
 * For view models that need no Context: built by their screen's own factory, injected through
 * inject().
 */
abstract class ContextUnawareViewModel : ViewModel() {

    /**
     * Sets the subclass's injected fields.
     */
    abstract fun inject()
}
