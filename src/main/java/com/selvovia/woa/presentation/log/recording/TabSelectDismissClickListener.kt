/*
 * Click listener that selects the tab at tabIndex in the held TabLayout and then dismisses the
 * bottom sheet dialog.
 */
package com.selvovia.woa.presentation.log.recording

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout

private class TabSelectDismissClickListener(
    private val tabLayout: TabLayout,
    private val tabIndex: Int,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An out-of-range index yields a null tab, so nothing is selected, but the dialog still
        // closes.
        tabLayout.getTabAt(tabIndex)?.select()
        dialog.dismiss()
    }
}
