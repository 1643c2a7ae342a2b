/*
 * Shapes a view's outline as a rounded rectangle using the corner_radius dimension. For a 300 by
 * 200 view, it spans 0,0 to 300,176.
 */
package com.selvovia.woa.presentation.log.recording

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.selvovia.woa.R

class RecordingFragmentSetupTutorialShadow1 : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        // If either argument is null, no outline is set.
        if (view != null && outline != null) {
            // Rounded outline that stops 24px short of the bottom edge
            outline.setRoundRect(0, 0, view.width, view.height - 24, view.context.resources.getDimension(R.dimen.corner_radius))
        }
    }
}
