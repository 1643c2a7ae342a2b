/*
 * Bottom sheet with the options for an outgoing friend request. getInstance stores the friendship
 * id in the arguments, and onViewCreated hands it to this sheet's own view model. The resend and
 * remove buttons go to that view model. Its resend events are passed on to the parent's
 * FriendsViewModel, and its dismiss events close the sheet.
 */
package com.selvovia.woa.presentation.profile.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseBottomSheetDialogFragment
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.dialog_outgoing_request_options.view.*

class OutgoingRequestOptionsFragment : BaseBottomSheetDialogFragment() {

    override val layoutId: Int = R.layout.dialog_outgoing_request_options

    private val viewModel by viewModels<OutgoingRequestOptionsViewModel>()

    // Set only when the parent fragment is a FriendsFragment; otherwise the bound reference in
    // observeViewModel throws UninitializedPropertyAccessException, so this sheet must be shown as
    // that fragment's child.
    private lateinit var friendsViewModel: FriendsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shares the view model scoped to the parent friends screen
        (parentFragment as? FriendsFragment)?.let { parent ->
            friendsViewModel = parent.viewModel
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments no friendship is set; with arguments but no id, getLong yields 0.
        arguments?.let { args ->
            viewModel.setFriendship(args.getLong(FRIENDSHIP_ID_EXTRA))
        }
    }

    override fun observeViewModel() {
        with(viewModel) {
            // Resend results go to the shared friends view model so the parent screen can react to
            // them.
            requestResentEvents.observe(viewLifecycleOwner, EventObserver(friendsViewModel::requestResent))
            dismissEvents.observe(viewLifecycleOwner, EventObserver { dismiss() })
        }
    }

    override fun bindUIEvents() {
        view!!.btnResend.throttledClicks()
            .subscribe { viewModel.onResendClick() }
            .addTo(disposables)

        view!!.btnRemoveRequest.throttledClicks()
            .subscribe { viewModel.onRemoveRequestClick() }
            .addTo(disposables)

        // Cancel and close merge into one stream that only dismisses, bypassing the view model.
        view!!.btnCancel.throttledClicks()
            .mergeWith(view!!.btnCloseOptions.throttledClicks())
            .subscribe { dismiss() }
            .addTo(disposables)
    }

    companion object {
        private const val FRIENDSHIP_ID_EXTRA = "friendship_id_extra"

        /**
         * Pairs with the argument read in onViewCreated through FRIENDSHIP_ID_EXTRA.
         */
        fun getInstance(friendshipId: Long): OutgoingRequestOptionsFragment {
            return OutgoingRequestOptionsFragment().apply {
                arguments = Bundle().apply {
                    putLong(FRIENDSHIP_ID_EXTRA, friendshipId)
                }
            }
        }
    }
}
