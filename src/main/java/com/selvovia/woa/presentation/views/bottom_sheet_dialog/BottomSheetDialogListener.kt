package com.selvovia.woa.presentation.views.bottom_sheet_dialog

import android.view.View

/**
 * The screen behind a [BottomSheetDialogView]: while the sheet is open its scaling view shrinks a
 * little and its fading views fade out; onBottomSheetHidden runs once the sheet is closed.
 */
interface BottomSheetDialogListener {
    /**
     * Null leaves nothing to scale.
     */
    fun getScalingView(): View?
    fun getFadingViews(): List<View>
    /**
     * Runs after the closing slide ends, not when it starts.
     */
    fun onBottomSheetHidden()
}
