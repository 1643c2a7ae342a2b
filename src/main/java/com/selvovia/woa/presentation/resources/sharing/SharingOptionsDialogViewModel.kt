/*
 * An empty view model for the sharing sheet; its inject step does nothing.
 */
package com.selvovia.woa.presentation.resources.sharing

import android.app.Application
import com.selvovia.woa.presentation.base.BaseViewModel

class SharingOptionsDialogViewModel(application: Application) : BaseViewModel(application) {

    override fun inject() = Unit

}
