/*
 * Contract for pushing a fragment onto a back stack and popping it.
 */
package com.selvovia.woa.presentation.base

import androidx.fragment.app.Fragment

interface BackstackManager {
    fun addFragmentToBackstack(fragment: Fragment)
    fun popBackstack(): Boolean
}
