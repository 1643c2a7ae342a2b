/*
 * Base view model holding the invite or request dialog state, which subclasses fill in and
 * observers read.
 */
package com.selvovia.woa.presentation.inviterequestdialog

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.live.LiveEvent

abstract class InviteRequestHandlerViewModel(application: Application): BaseViewModel(application){

    /**
     * Each constant carries a fixed text, "Invite" or "Request", in its string property.
     */
    enum class InviteRequestType(val string: String) {
        INVITE("Invite"),
        REQUEST("Request")
    }

    data class InviteRequestDialogData(
        val type: InviteRequestType,
        val recipient: String
    )

    /**
     * Only subclasses post to these mutable holders, and outside code sees them only through the
     * read-only LiveData getters.
     */
    protected val inviteRequestDialogData = MutableLiveData<InviteRequestDialogData>()
    val inviteRequestDialogDataLiveData: LiveData<InviteRequestDialogData>
        get() = inviteRequestDialogData

    protected val inviteRequestDialogEvent = MutableLiveData<LiveEvent<Unit>>()
    val inviteRequestDialogEventLiveData: LiveData<LiveEvent<Unit>>
        get() = inviteRequestDialogEvent

    abstract fun messageAttached(message: String)

}
