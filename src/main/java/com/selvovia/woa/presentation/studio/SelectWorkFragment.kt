/*
 * Lets the user choose an image for a new work, either from the device's image picker or from a
 * work library, and sends it through ImageSelectorActivity for crop and style before handing the
 * result to StudioViewModel. A prestart flag in the fragment arguments decides whether the view
 * model is scoped to this fragment or to the studio navigation graph, and it is also passed into
 * the view model. A picked device image goes to the view model, whose device-image URI events then
 * open the selector with that URI. A result from the selector calls onNewWorkImageSelected, and
 * work-created events advance the PrestartViewModel page.
 */
package com.selvovia.woa.presentation.studio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.navGraphViewModels

import com.selvovia.woa.R
import com.selvovia.woa.data.work.Work
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.presentation.selector.ImageSelectorActivity
import com.selvovia.woa.presentation.selector.ImageSelectorViewModel
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.extensions.transientMessage
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.getPickImageResultUri
import com.selvovia.woa.util.platform.startPickImageActivity

import io.reactivex.rxkotlin.addTo

class SelectWorkFragment : StudioChildFragment<StudioViewModel>() {
    companion object {
        private const val PRESTART_KEY = "prestart"

        /**
         * The flag defaults to false and is stored under PRESTART_KEY. onCreateView and
         * initViewModel both read it back, and a missing bundle reads as false.
         */
        fun newInstance(isPrestart: Boolean = false) = SelectWorkFragment().apply {
            arguments = Bundle().apply {
                putBoolean(PRESTART_KEY, isPrestart)
            }
        }
    }

    /**
     * Assigned only in prestart mode. It is fetched from the activity-scoped provider, so any
     * fragment of the same activity that asks for it gets the same instance.
     */
    private lateinit var prestartViewModel: PrestartViewModel

    override val viewModelClass = StudioViewModel::class.java

    @LayoutRes
    override val layoutId = R.layout.fragment_select_work

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val prestart = arguments?.getBoolean(PRESTART_KEY) ?: false
        if (prestart) {
            prestartViewModel = ViewModelProviders.of(requireActivity()).get(PrestartViewModel::class.java)
        }
        // This runs on every view creation, so the view model gets the flag again whenever the
        // view is recreated.
        viewModel.setPrestartState(prestart)
        return view;
    }

    /**
     * The scope is chosen from the same argument that onCreateView reads, so both decisions always
     * agree.
     */
    override fun initViewModel(args: Bundle?): StudioViewModel {
        // In prestart mode the view model is scoped to this fragment
        return if (arguments?.getBoolean(PRESTART_KEY) ?: false) {
            ViewModelProviders.of(this).get(viewModelClass)
        } else {
            // Otherwise it is shared through the studio navigation graph
            val model: StudioViewModel by navGraphViewModels(R.id.studioGraph)
            model
        }
    }

    /**
     * Errors from either click stream go to logException, and both subscriptions are collected in
     * disposables.
     */
    override fun bindUIEvents() {
        requireView().findViewById<TextView>(R.id.tvUploadButton)
                .throttledClicks()
                .subscribe({
                    // The fragment is passed in so that the picker's result arrives in this
                    // fragment's onActivityResult.
                    startPickImageActivity(requireContext(), this)
                }, ::logException)
                .addTo(disposables)

        requireView().findViewById<TextView>(R.id.tvLibraryButton)
                .throttledClicks()
                .subscribe({
                    // The library selector opens with no source URI, because it provides its own
                    // images.
                    launchSelector(
                            type = ImageSelectorViewModel.SelectorType.WorkLibrary
                    )
                }, ::logException)
                .addTo(disposables)
    }

    override fun observeViewModel() {
        viewModel.selectWorkString.observe(viewLifecycleOwner, Observer { selectString ->
            requireView()
                    .findViewById<TextView>(R.id.tvSelectWork)
                    .text = selectString
        })

        // EventObserver is used so that each creation event moves the prestart flow forward.
        viewModel.workCreatedEvents.observe(viewLifecycleOwner, EventObserver {
            prestartViewModel.moveToNextPage()
        })

        viewModel.deviceImageUriEvents.observe(viewLifecycleOwner, EventObserver {
            launchSelector(it, ImageSelectorViewModel.SelectorType.Device)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("DEBUG", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 200 goes to the device picker handler and 220 goes to the selector handler;
        // any other code is ignored.
        when (requestCode) {
            220 -> {
                onImageSelectorResult(resultCode, data)
            }
            200 -> {
                onDeviceImagePickerResult(resultCode, data)
            }
        }
    }

    private fun onDeviceImagePickerResult(resultCode: Int, data: Intent?) {
        // A non-OK result is ignored without a message. An OK result with no intent, or with a URI
        // that cannot be resolved, shows the error.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val resultUri = getPickImageResultUri(requireContext(), data)
                if (resultUri != null) {
                    viewModel.deviceImageSelected(resultUri)
                } else onImageSelectError()
            } else onImageSelectError()
        }
    }

    private fun launchSelector(
        sourceUri: Uri? = null,
        type: ImageSelectorViewModel.SelectorType
    ) {
        // Crop and style are shown for both sources (the result needs an aspect and a style id),
        // and forceSquare is read from the view model at launch time.
        ImageSelectorActivity.launch(
            context = requireContext(),
            fragment = this,
            type = type,
            sourceUri = sourceUri,
            showCrop = true,
            showStyle = true,
            forceSquare = viewModel.forceSquare
        )
    }

    private fun onImageSelectorResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The output URI, style id and aspect are each read as nullable, so a missing
                // extras bundle makes each of them null.
                val imageUri: Uri? =
                    data?.extras?.getParcelable("extra_image_selector_output_uri")
                val styleId: Long? =
                    data?.extras?.getLong("extra_image_selector_output_style_id")
                val aspect =
                    data?.extras?.getSerializable("extra_image_selector_output_aspect") as? Work.Aspect
                when {
                    // All three values are needed. For example, an aspect extra that is not a
                    // Work.Aspect becomes null through as? and leads to the error message.
                    imageUri == null || styleId == null || aspect == null -> {
                        onImageSelectError()
                    }
                    else -> {
                        viewModel.onNewWorkImageSelected(imageUri, styleId, aspect)
                    }
                }
            }

            // Result codes 96 and -220 show the error; other result codes are ignored.
            96, -220 -> {
                onImageSelectError()
            }
        }
    }

    /**
     * The error is shown as a transient message on the upload button.
     */
    private fun onImageSelectError() {
        requireView()
            .findViewById<TextView>(R.id.tvUploadButton)
            .transientMessage(R.string.home_select_work_select_error)
    }
}
