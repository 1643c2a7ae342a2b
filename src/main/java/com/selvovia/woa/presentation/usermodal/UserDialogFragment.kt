/*
 * Shows one user's profile in a bottom sheet and switches which friendship action buttons are
 * visible, based on a state held by a view model. onViewCreated first attaches LiveData observers,
 * then binds button clicks that forward to the view model, and only then passes the navigation
 * argument to setUser. The view model answers through its LiveData. It pushes a State that
 * showState turns into group visibilities, the user shown by showUser, a confirmation text,
 * snackbar messages that may dismiss the sheet, and an event that opens the invite dialog. Rx
 * click subscriptions live in one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.selvovia.woa.presentation.usermodal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvovia.woa.R
import com.selvovia.woa.data.friends.Friendship
import com.selvovia.woa.data.user.Profileable
import com.selvovia.woa.presentation.inviterequestdialog.InviteRequestDialogType
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class UserDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the userDialogGraph navigation graph rather than this fragment, so any destination
     * inside that graph gets the same instance, and it lives as long as the graph stays on the
     * back stack.
     */
    private val viewModel: UserDialogViewModel by navGraphViewModels(R.id.userDialogGraph)

    /**
     * Read lazily on first access. If the fragment was created without arguments, an empty bundle
     * is parsed instead.
     */
    private val navArgs by lazy {
        UserDialogFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    /**
     * Holds every click and text-change subscription made in bindUIEvents. Those subscriptions
     * capture view lookups, so they must not outlive the view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_user_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindUIEvents()

        // Runs on every view creation, including a recreated view, so the view model is re-seeded
        // from the navigation argument each time. The observers above are already attached when it
        // emits.
        viewModel.setUser(navArgs.profileable)

        // Closing goes straight to dismiss and does not notify the view model.
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which this cast depends on.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The bottom sheet container only exists once the dialog is showing, so the behavior is
        // configured in the show listener. The sheet opens fully expanded. Because skipCollapsed
        // is set, dragging it down goes straight to hidden instead of stopping at a peek height.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // If the container is not found, the sheet keeps the library's default behavior.
            sheet?.let {
                BottomSheetBehavior.from(it).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isHideable = true
                }
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() leaves the container usable, so a later onViewCreated on
        // the same fragment can add new subscriptions to it.
        disposables.clear()
    }

    private fun observeViewModel() {
        // All observers are bound to viewLifecycleOwner, so they detach together with the view and
        // never touch a destroyed view.
        viewModel.state.observe(viewLifecycleOwner) {
            showState(it)
        }
        viewModel.user.observe(viewLifecycleOwner) {
            showUser(it)
        }
        viewModel.confirmation.observe(viewLifecycleOwner) {
            // Only the text is set here. Whether it is seen depends on showConfirmationView, which
            // the state handlers call.
            requireView().findViewById<TextView>(R.id.txtConfirmation).text = it
        }
        // A null message in the event makes showMessage dismiss the sheet without a snackbar.
        viewModel.messageEvent.observe(viewLifecycleOwner) { event ->
            showMessage(event.message, event.shouldDismiss)
        }
        // Removing a request always dismisses the sheet after showing the message.
        viewModel.requestRemovedEvent.observe(viewLifecycleOwner) { stringId ->
            showMessage(stringId, true)
        }
        // The event's payload is ignored; any emission opens the invite dialog.
        viewModel.inviteRequestDialogEventLiveData.observe(viewLifecycleOwner) {
            showInviteDialog()
        }
    }

    private fun bindUIEvents() {
        // Send Request
        requireView().findViewById<TextView>(R.id.btnSendRequest).throttledClicks()
            .subscribe {
                // The buttons only report intent. The view model decides the next State, and the
                // visible buttons change through the state observer.
                viewModel.onSendRequestClick()
            }
            .addTo(disposables)

        // Email
        requireView().findViewById<TextView>(R.id.btnEmail).throttledClicks()
            .subscribe {
                viewModel.onEmailClick()
            }
            .addTo(disposables)

        // Remove Friend
        requireView().findViewById<TextView>(R.id.btnRemoveFriend).throttledClicks()
            .subscribe {
                viewModel.onRemoveFriendClick()
            }
            .addTo(disposables)

        // Cancel Send Email
        requireView().findViewById<TextView>(R.id.btnCancelEmail).throttledClicks()
            .subscribe {
                viewModel.onCancelEmailClick()
                // The draft is discarded after the view model has been told about the cancel.
                requireView().findViewById<EditText>(R.id.etEmailContent).text.clear()
            }
            .addTo(disposables)

        // Confirm Send Email
        requireView().findViewById<TextView>(R.id.btnSendEmail).throttledClicks()
            .subscribe {
                // The field's Editable is passed first and the field is emptied on the next line,
                // so the next email starts blank.
                viewModel.onSendEmailClick(requireView().findViewById<EditText>(R.id.etEmailContent).text)
                requireView().findViewById<EditText>(R.id.etEmailContent).text.clear()
            }
            .addTo(disposables)

        // Confirm Remove Friend
        requireView().findViewById<TextView>(R.id.btnConfirmFriendRemove).throttledClicks()
            .subscribe {
                viewModel.onConfirmRemoveFriendshipClick()
            }
            .addTo(disposables)

        // Cancel Remove Friend
        requireView().findViewById<TextView>(R.id.btnCancelFriendRemove).throttledClicks()
            .subscribe {
                viewModel.onCancelRemoveFriendClick()
            }
            .addTo(disposables)

        // Confirm Remove Request
        requireView().findViewById<TextView>(R.id.btnConfirmRequestRemove).throttledClicks()
            .subscribe {
                viewModel.onConfirmRemoveRequestClick()
            }
            .addTo(disposables)

        // Cancel Remove Request
        requireView().findViewById<TextView>(R.id.btnCancelRequestRemove).throttledClicks()
            .subscribe {
                viewModel.onCancelRemoveRequestClick()
            }
            .addTo(disposables)

        // Accept Request
        requireView().findViewById<TextView>(R.id.btnAcceptRequest).throttledClicks()
            .subscribe {
                viewModel.onAcceptRequestClick()
            }
            .addTo(disposables)

        // Decline Request
        requireView().findViewById<TextView>(R.id.btnDeclineRequest).throttledClicks()
            .subscribe {
                viewModel.onDeclineRequestClick()
            }
            .addTo(disposables)

        // Resend Request
        requireView().findViewById<TextView>(R.id.btnResendRequest).throttledClicks()
            .subscribe {
                viewModel.onResendRequestClick()
            }
            .addTo(disposables)

        // Remove Request
        requireView().findViewById<TextView>(R.id.btnRemoveRequest).throttledClicks()
            .subscribe {
                viewModel.onRemoveRequestClick()
            }
            .addTo(disposables)

        // The send button is enabled only while the email field has text. textChanges emits the
        // current text as soon as it is subscribed, so the button starts out disabled when the
        // field is empty.
        requireView().findViewById<EditText>(R.id.etEmailContent).textChanges().subscribe { text ->
            requireView().findViewById<TextView>(R.id.btnSendEmail).apply {
                isEnabled = text.isNotEmpty()
            }
        }.addTo(disposables)
    }

    /**
     * Each State has one handler that sets group visibilities. The first five states set every
     * group explicitly. EMAIL, REMOVE_FRIEND and REMOVE_REQUEST change only a few views and keep
     * the rest as the previous state left them.
     */
    private fun showState(state: UserDialogViewModel.State) {
        when (state) {
            UserDialogViewModel.State.SELF -> showSelfState()
            UserDialogViewModel.State.NON_FRIEND -> showNonFriendState()
            UserDialogViewModel.State.NON_FRIEND_PENDING_SENT -> showOutgoingRequestState()
            UserDialogViewModel.State.NON_FRIEND_PENDING_RECEIVED -> showIncomingRequestState()
            UserDialogViewModel.State.FRIEND -> showFriendState()
            UserDialogViewModel.State.EMAIL -> showEmailState()
            UserDialogViewModel.State.REMOVE_FRIEND -> showRemoveFriendState()
            UserDialogViewModel.State.REMOVE_REQUEST -> showRemoveRequestState()
        }
        // Group visibility changes are applied through the ConstraintLayout, so a new layout pass
        // is requested to remeasure the sheet once the handler has run.
        requireView().findViewById<ConstraintLayout>(R.id.userDialogLayout).requestLayout()
    }

    /**
     * The user's own profile shows only the progress block; every action button and confirmation
     * group is gone.
     */
    private fun showSelfState() {
        showConfirmationView(View.GONE)
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnSendRequest).visibility = View.GONE
        requireView().findViewById<Group>(R.id.incomingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userProgressGroup).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.GONE
    }

    /**
     * A stranger gets only the send-request button.
     */
    private fun showNonFriendState() {
        showConfirmationView(View.GONE)
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userProgressGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.incomingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnSendRequest).visibility = View.VISIBLE
    }

    private fun showOutgoingRequestState() {
        // INVISIBLE instead of GONE keeps space reserved for the confirmation overlay and the
        // remove-request group. Switching to REMOVE_REQUEST then flips visibility without changing
        // the sheet's height.
        showConfirmationView(View.INVISIBLE)
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userProgressGroup).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnSendRequest).visibility = View.GONE
        requireView().findViewById<Group>(R.id.incomingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.VISIBLE
    }

    /**
     * An incoming request shows only the accept and decline group.
     */
    private fun showIncomingRequestState() {
        showConfirmationView(View.GONE)
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userProgressGroup).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnSendRequest).visibility = View.GONE
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.incomingRequestGroup).visibility = View.VISIBLE
    }

    private fun showFriendState() {
        // Confirmation, remove-friend and email groups stay laid out but INVISIBLE, so EMAIL and
        // REMOVE_FRIEND can reveal them in place over the same area.
        showConfirmationView(View.INVISIBLE)
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.btnSendRequest).visibility = View.GONE
        requireView().findViewById<Group>(R.id.incomingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.userProgressGroup).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.VISIBLE
    }

    /**
     * Changes only these four views. Progress, request groups and the send button keep what the
     * FRIEND state set, so this state relies on being entered from FRIEND.
     */
    private fun showEmailState() {
        showConfirmationView(View.INVISIBLE)
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.VISIBLE
    }

    /**
     * Builds on the FRIEND layout. The email and friend buttons are hidden but keep their space,
     * while the remove-friend group and confirmation overlay appear.
     */
    private fun showRemoveFriendState() {
        requireView().findViewById<Group>(R.id.sendEmailGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.friendButtonsGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.removeFriendGroup).visibility = View.VISIBLE
        showConfirmationView(View.VISIBLE)
    }

    /**
     * Builds on the outgoing-request layout. The request buttons keep their space while the
     * remove-request group and confirmation overlay take their place.
     */
    private fun showRemoveRequestState() {
        requireView().findViewById<Group>(R.id.outgoingRequestGroup).visibility = View.INVISIBLE
        requireView().findViewById<Group>(R.id.removeRequestGroup).visibility = View.VISIBLE
        showConfirmationView(View.VISIBLE)
    }

    /**
     * The confirmation backdrop and its text always share one visibility value.
     */
    private fun showConfirmationView(visibility: Int) {
        requireView().findViewById<View>(R.id.confirmationView).visibility = visibility
        requireView().findViewById<TextView>(R.id.txtConfirmation).visibility = visibility
    }

    private fun showUser(user: Profileable) {
        // Progress goes through a localized format string. The completed count and total points
        // are shown as plain toString values.
        requireView().findViewById<TextView>(R.id.txtUserName).text = user.fullName()
        requireView().findViewById<TextView>(R.id.txtWoaProgress).text =
            String.format(getString(R.string.woa_progress_value_format), user.progress())
        requireView().findViewById<TextView>(R.id.txtWoaComplete).text = user.complete().toString()
        requireView().findViewById<TextView>(R.id.txtTotalPoints).text =
            user.totalProgress().toString()
        // Team and location are shown only to friends or on the user's own profile. A null
        // friendship fails the FRIEND check, so for strangers both stay hidden unless isSelf is
        // true.
        if (user.friendship()?.status() == Friendship.Status.FRIEND || viewModel.isSelf()) {
            // The let block returns the TextView, which is never null. So the elvis branch runs
            // only when teamName() is null, hiding the view instead of leaving stale text.
            user.teamName()?.let {
                requireView().findViewById<TextView>(R.id.txtTeam).apply {
                    text = String.format(resources.getString(R.string.user_team_name), it)
                    setVisibleOrGone(true)
                }
            } ?: requireView().findViewById<TextView>(R.id.txtTeam).setVisibleOrGone(false)
            user.locationName()?.let {
                requireView().findViewById<TextView>(R.id.txtLocation).apply {
                    text = it
                    setVisibleOrGone(true)
                }
            } ?: requireView().findViewById<TextView>(R.id.txtLocation).setVisibleOrGone(false)
        } else {
            requireView().findViewById<TextView>(R.id.txtTeam).setVisibleOrGone(false)
            requireView().findViewById<TextView>(R.id.txtLocation).setVisibleOrGone(false)
        }
        // The request date, formatted as an abbreviated month and day, is written only when the
        // friendship has an updatedAt. Otherwise txtRequestDate keeps whatever text it already
        // had.
        user.friendship()?.updatedAt?.let {
            requireView().findViewById<TextView>(R.id.txtRequestDate).text =
                String.format(
                    requireContext().resources.getString(R.string.request_sent_one_line),
                    it.format("MMM d")
                )
        }

        // Glide is tied to this fragment's lifecycle, so the load is cancelled when the fragment
        // stops. The avatar is circle-cropped and cross-faded in.
        Glide.with(this)
            .load(user.imageUrl())
            .apply(RequestOptions.circleCropTransform())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<ImageView>(R.id.imgAvatar))
    }

    /**
     * A null stringId dismisses the sheet with no message. When shouldDismiss is true, the
     * snackbar is attached to the activity because the sheet is about to close. Otherwise it is
     * anchored to the sheet's own CoordinatorLayout so it appears inside the open sheet.
     */
    private fun showMessage(stringId: Int?, shouldDismiss: Boolean) {
        stringId?.let {
            if (shouldDismiss) {
                requireActivity().showSnackbar(it)
                dismiss()
            } else {
                requireActivity().showSnackbar(requireView().findViewById<CoordinatorLayout>(R.id.lytUserDialog), it)
            }
        } ?: dismiss()
    }

    private fun showInviteDialog() {
        // Opens the invite dialog in FRIENDSHIP mode through the navigation graph action rather
        // than showing it directly.
        findNavController().navigate(
            UserDialogFragmentDirections.actionUserDialogToInviteDialog(InviteRequestDialogType.FRIENDSHIP)
        )
    }
}
