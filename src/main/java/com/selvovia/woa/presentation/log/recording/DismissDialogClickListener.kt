/*
 * Click listener that dismisses the held bottom sheet dialog whichever view was clicked, including
 * a null v.
 */
package com.selvovia.woa.presentation.log.recording

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

private class DismissDialogClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
