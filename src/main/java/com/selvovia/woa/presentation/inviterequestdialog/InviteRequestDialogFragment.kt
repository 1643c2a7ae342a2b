/*
 * Shows a bottom sheet where the user can add a message to a team invite, friend request or join
 * request, then send it or cancel. The nav argument type chooses which nav-graph-scoped view model
 * backs the dialog, and each is used as an InviteRequestHandlerViewModel. That model's LiveData
 * fills in the title, recipient and send button, and Send passes the typed text back before
 * closing.
 */
package com.selvovia.woa.presentation.inviterequestdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.navGraphViewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.presentation.profile.friends.FriendsViewModel
import com.selvovia.woa.presentation.team.join_team.JoinTeamViewModel
import com.selvovia.woa.presentation.team.team_details.TeamViewModel
import com.selvovia.woa.presentation.usermodal.UserDialogViewModel
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class InviteRequestDialogFragment : BaseBottomSheetDialogFragment() {
    override val layoutId = R.layout.dialog_invite
    /**
     * Parsed lazily, on first access in resolveViewModel.
     */
    private val navArgs: InviteRequestDialogFragmentArgs by lazy {
        InviteRequestDialogFragmentArgs.fromBundle(arguments ?: Bundle.EMPTY)
    }

    private lateinit var viewModel: InviteRequestHandlerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before super so the lateinit viewModel is set before any observer or click binding
        // uses it.
        resolveViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.inviteRequestDialogDataLiveData.observe(viewLifecycleOwner, Observer(::resolveData))
    }

    override fun bindUIEvents() {
        // Cancel and close share one subscription and close the dialog without calling the view
        // model, so nothing is sent.
        requireView().findViewById<TextView>(R.id.btnCancel).throttledClicks()
            .mergeWith(requireView().findViewById<ImageView>(R.id.btnClose).throttledClicks())
            .subscribe { dismiss() }.addTo(disposables)
        requireView().findViewById<TextView>(R.id.btnSend).throttledClicks().subscribe {
            // The text is read when Send is clicked; an empty field is passed on as an empty
            // string.
            viewModel.messageAttached(requireView().findViewById<EditText>(R.id.etMessage).text.toString())
            dismiss()
        }.addTo(disposables)
    }

    private fun resolveViewModel() {
        viewModel = when (navArgs.type) {
            InviteRequestDialogType.TEAM_INVITE -> {
                // Calling .value resolves the lazy delegate at once, giving the instance shared
                // within that graph.
                this.navGraphViewModels<TeamViewModel>(R.id.teamGraph).value
            }
            InviteRequestDialogType.FRIENDSHIP -> {
                this.navGraphViewModels<UserDialogViewModel>(R.id.userDialogGraph).value
            }
            InviteRequestDialogType.JOIN_TEAM -> {
                this.navGraphViewModels<JoinTeamViewModel>(R.id.teamGraph).value
            }
            InviteRequestDialogType.FRIENDSHIP_UNREGISTERED -> {
                this.navGraphViewModels<FriendsViewModel>(R.id.friendsGraph).value
            }
        }
    }

    private fun resolveData(data: InviteRequestHandlerViewModel.InviteRequestDialogData) {
        // INVITE shows the type string as it is; REQUEST puts it into the send_request_invite
        // format.
        requireView().findViewById<TextView>(R.id.txtTitle).text = when (data.type) {
            InviteRequestHandlerViewModel.InviteRequestType.INVITE -> data.type.string
            InviteRequestHandlerViewModel.InviteRequestType.REQUEST -> String.format(getString(R.string.send_request_invite), data.type.string)
        }
        requireView().findViewById<TextView>(R.id.txtRecipient).text = data.recipient
        requireView().findViewById<TextView>(R.id.btnSend).text =
            String.format(getString(R.string.send_request_invite), data.type.string)
    }
}
