/*
 * Runs a screen for writing a post: the user types text, attaches a picked image, tags users
 * through a bottom sheet and posts. Every input is forwarded to ComposePostViewModel, and every
 * visible value comes back from its LiveData. onCreate fetches the view model before bindUIEvents
 * and observeViewModel use it, and builds the back-press callback before any tag selector can be
 * shown. A POSTED state finishes with RESULT_OK and Cancel finishes with RESULT_CANCELED, so the
 * launching fragment learns the outcome. While the bottom sheet is open, back presses dismiss it
 * and the compose layout is hidden from accessibility; onBottomSheetHidden undoes both.
 */
package com.selvovia.woa.presentation.wall.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.selvovia.woa.R
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.BottomSheetDialogListener
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.BottomSheetDialogView
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.extensions.transientMessage
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.getPickImageResultUri
import com.selvovia.woa.util.platform.hideKeyboard
import com.selvovia.woa.util.platform.startPickImageActivity
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_compose_post.*

class ComposePostActivity : BaseActivity(), BottomSheetDialogListener {

    companion object {
        fun launch(context: Context, fragment: Fragment) {
            // The literal 250 equals REQUEST_COMPOSE_POST below, and because the fragment starts
            // the activity, the result arrives in the fragment's onActivityResult rather than its
            // activity's.
            fragment.startActivityForResult(Intent(context, ComposePostActivity::class.java), 250)
        }
    }

    override val layoutId = R.layout.activity_compose_post

    private lateinit var viewModel: ComposePostViewModel
    private lateinit var bottomSheetBackPressedCallback: OnBackPressedCallback

    // Carries clicks on tagged-user rows from TaggedUserBinder to the view model; a PublishRelay
    // emits only to current subscribers, so it has no effect until bindUIEvents subscribes.
    private val taggedUsersClicksRelay = PublishRelay.create<User>()
    private val tagsAdapter = ViewModelListAdapter().apply {
        registerBinder(TaggedUserBinder(0, taggedUsersClicksRelay))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the view model to this activity, so the same instance and its
        // draft survive a configuration change.
        viewModel = ViewModelProviders.of(this).get(ComposePostViewModel::class.java)
        bottomSheet.setListener(this)

        setupRoundedCorners()
        setupRecyclerView()
        // Must run before observeViewModel: showTagSelector registers this lateinit callback, and
        // reading it before assignment would throw.
        setupBottomSheetBackPressedCallback()
        bindUIEvents()
        observeViewModel()

        // start focus on post text
        etBody.requestFocus()
    }

    private fun setupRoundedCorners() {
        lytCompose.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is rebuilt from the view's current width and height whenever it is
                // requested, so the rounded clip set by clipToOutline follows layout changes.
                outline.setRoundRect(0, 0, view.width, view.height, resources.getDimension(R.dimen.corner_radius))
            }
        }
        lytCompose.clipToOutline = true
    }

    private fun setupRecyclerView() {
        rvTags.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvTags.adapter = tagsAdapter
    }

    private fun bindUIEvents() {
        // textChanges emits the current text on subscribe and then each edit, so the view model
        // also receives the initial, usually empty, body.
        etBody.textChanges()
            .subscribe({ viewModel.onBodyTextChanged(it.toString()) }, ::logException)
            .addTo(disposables)
        imgAttachPhoto.throttledClicks().subscribe({
            // The keyboard is hidden before the picker opens so it is not left showing on return.
            hideKeyboard(etBody)
            startPickImageActivity()
        }, ::logException).addTo(disposables)
        imgRemoveImage.throttledClicks().subscribe({
            viewModel.onImageRemoveClicked()
        }, ::logException).addTo(disposables)
        imgTag.throttledClicks().subscribe({
            viewModel.onTagUsersClicked()
        }, ::logException).addTo(disposables)
        tvPostButton.throttledClicks().subscribe({
            viewModel.onPostClicked()
        }, ::logException).addTo(disposables)
        tvCancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // A tapped row is reported as a removal; the updated list comes back through taggedUsers.
        taggedUsersClicksRelay.subscribe({ viewModel.onTaggedUserRemoved(it) }, Throwable::printStackTrace).addTo(disposables)
    }

    private fun observeViewModel() {
        viewModel.userName.observe(this) { showUserName(it) }
        viewModel.userImage.observe(this) { showUserImage(it) }
        viewModel.bodyText.observe(this) { showBodyText(it) }
        // showLoading also writes this property, so whichever runs last decides the button state.
        viewModel.postButtonEnabled.observe(this, Observer<Boolean>(tvPostButton::setEnabled))
        viewModel.postImage.observe(this) { showPostImage(it) }
        viewModel.showTagSelector.observe(this) { showTagSelector(it) }
        viewModel.taggedUsers.observe(this) { showTaggedUsers(it) }
        viewModel.state.observe(this) { showState(it) }
        viewModel.bottomSheetDraggingState.observe(this) { bottomSheet.allowDragging(it) }
    }

    private fun showUserName(name: String) {
        tvUserName.text = name
    }

    private fun showUserImage(url: String?) {
        url?.let { userImageUrl ->
            Glide.with(this)
                .load(userImageUrl)
                .transform(CircleCrop())
                .into(imgAvatar)
        }
    }

    private fun showBodyText(text: String) {
        // Without this comparison, each keystroke echoed back by bodyText would call setText,
        // which resets the cursor and fires textChanges again.
        if (etBody.text.toString() != text) {
            etBody.setText(text)
        }
    }

    private fun showPostImage(uri: Uri?) {
        if (uri != null) {
            // The old image is cleared first, and both Glide caches are skipped, so a newly picked
            // uri is always decoded afresh.
            imgAttached.setImageResource(0)
            Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .transform(RoundedCorners(resources.getDimensionPixelSize(R.dimen.corner_radius)))
                .into(imgAttached)
            imgRemoveImage.setVisibleOrGone(true)
        } else {
            imgRemoveImage.setVisibleOrGone(false)
            imgAttached.setImageResource(0)
        }
    }

    private fun showTaggedUsers(users: List<User>) {
        val listItems = users.map { TaggedUserListItem(it) }
        tagsAdapter.submitList(listItems)
    }

    private fun showState(state: ComposePostViewModel.State) {
        when (state) {
            // POST_ERROR unlocks the controls just as IDLE does, letting the user retry.
            ComposePostViewModel.State.IDLE, ComposePostViewModel.State.POST_ERROR -> showLoading(false)
            ComposePostViewModel.State.UPLOADING, ComposePostViewModel.State.POSTING -> showLoading(true)
            ComposePostViewModel.State.POSTED -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        progressLoading.setVisibleOrGone(loading)
        imgAttachPhoto.isEnabled = !loading
        imgTag.isEnabled = !loading
        etBody.isEnabled = !loading
        if (loading) {
            tvPostButton.isEnabled = false
        } else {
            // After loading, the button returns to the view model's last value, or stays disabled
            // if postButtonEnabled has not emitted yet.
            tvPostButton.isEnabled = viewModel.postButtonEnabled.value ?: false
        }
    }

    private fun showTagSelector(show: Boolean) {
        if (show) {
            // Adds SelectTagsFragment only when the container is empty, so repeated true emissions
            // don't stack fragments.
            if (supportFragmentManager.findFragmentById(R.id.bottomSheet) == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.bottomSheet, SelectTagsFragment())
                    .commit()
            }

            bottomSheet.show()
            // Callbacks added later take priority in the dispatcher, so back closes the sheet
            // instead of the activity; onBottomSheetHidden removes it again.
            onBackPressedDispatcher.addCallback(bottomSheetBackPressedCallback)
            updateViewsForAccessibility(false)
        } else {
            bottomSheet.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 is handled here; any other result passes through super alone.
        if (requestCode == 200) {
            onDeviceImagePickerResult(resultCode, data)
        }
    }

    private fun onDeviceImagePickerResult(resultCode: Int, data: Intent?) {
        // A cancelled picker is ignored silently, while an OK result with no data or no resolvable
        // uri shows an error.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val pickedImageUri = getPickImageResultUri(this, data)
                if (pickedImageUri != null) {
                    viewModel.newImageSelected(pickedImageUri)
                } else {
                    onImageSelectError()
                }
            } else {
                onImageSelectError()
            }
        }
    }

    private fun onImageSelectError() {
        // The message is anchored to the avatar view.
        imgAvatar.transientMessage(R.string.preferences_image_select_error)
    }

    override fun getFadingViews(): List<View> = listOf(lytCompose)

    override fun getScalingView(): View? = null // no scaling

    // Called by bottomSheet through BottomSheetDialogListener once it has hidden.
    override fun onBottomSheetHidden() {
        // let the window resize for the soft keyboard
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val transaction = supportFragmentManager.beginTransaction()
        // If no fragment was added, nothing is removed and an empty transaction is committed.
        supportFragmentManager.findFragmentById(R.id.bottomSheet)?.let(transaction::remove)
        transaction.commit()
        updateViewsForAccessibility(true)

        // Removing the callback lets the next back press reach the activity's normal handling.
        bottomSheetBackPressedCallback.remove()
    }

    private fun updateViewsForAccessibility(enable: Boolean) {
        lytCompose.importantForAccessibility = if (enable) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            // NO_HIDE_DESCENDANTS hides the whole compose subtree from screen readers while the
            // sheet covers it.
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    private fun setupBottomSheetBackPressedCallback() {
        // Created enabled, but it has no effect until showTagSelector adds it to the dispatcher.
        bottomSheetBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                bottomSheet.dismiss()
            }
        }
    }
}

/**
 * Same value as the literal passed in launch.
 */
const val REQUEST_COMPOSE_POST = 250
