/*
 * Collapses a nested pair of three tutorial flags into one Boolean that is true when any tutorial
 * should show.
 */
package com.selvovia.woa.presentation.log.recording

import kotlin.Pair

internal object TransparentOverlayMapper : androidx.arch.core.util.Function<Pair<Pair<Boolean, Boolean>, Boolean>, Boolean> {
    override fun apply(input: Pair<Pair<Boolean, Boolean>, Boolean>): Boolean {
        val (shouldShowLogTutorial, shouldShowBookmarkTutorial) = input.first
        val shouldShowQuizTutorial = input.second
        // For example, (false, false) with true yields true; only all three false gives false.
        return shouldShowLogTutorial || shouldShowBookmarkTutorial || shouldShowQuizTutorial
    }
}
