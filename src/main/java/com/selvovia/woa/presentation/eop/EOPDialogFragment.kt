/*
 * Shows an alert dialog built from a custom layout, with a looping GIF and a close button that
 * dismisses it.
 */
package com.selvovia.woa.presentation.eop

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.selvovia.woa.R

class EOPDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view is inflated with a null parent because the AlertDialog supplies its own
        // container through setView.
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_eop, null)

        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }

        // Glide.with(this) ties the GIF load to this fragment's lifecycle.
        Glide.with(this)
            .asGif()
            .load(R.drawable.all_finished)
            .into(view.findViewById<ImageView>(R.id.imgAnimation))


        return AlertDialog.Builder(requireActivity())
            .setView(view)
            .create()
    }


}
