/*
 * Holds which screen the end-of-process flow shows (survey, result or evaluation) and raises a
 * one-shot event asking the host to close. The first screen is chosen once through resolveScreen,
 * and finishedSurvey, showEvaluation and backToStudio then move the flow on. The user repository
 * is filled by the application component when the view model is built.
 */
package com.selvovia.woa.presentation.eop

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.presentation.survey.SurveyParentViewModel
import com.selvovia.woa.util.extensions.distinct
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import javax.inject.Inject

class EOPViewModel(application: Application) : BaseViewModel(application), SurveyParentViewModel {
    @Inject
    lateinit var userRepository: UserRepository

    private val _screen = MutableLiveData<Screen>()
    /**
     * Observers see the screen through distinct, so setting the same screen again does not notify
     * them twice.
     */
    val screen: LiveData<Screen> get() = _screen.distinct()

    private val _finishEvent = MutableLiveData<LiveEvent<Boolean>>()
    val finishEvent: LiveData<LiveEvent<Boolean>> get() = _finishEvent

    init {
        // Runs at construction, so the lateinit repository is set before any other method can
        // reach it.
        inject()
    }

    override fun inject() {
        WoaApplication.appComponent.inject(this)
    }

    enum class Screen {
        SURVEY, RESULT, EVALUATION
    }

    override fun finishedSurvey() {
        // Called when the survey part is done and moves the flow from SURVEY to RESULT.
        _screen.value = Screen.RESULT
    }

    fun resolveScreen(isSurvey: Boolean){
        // A recreated activity keeps the screen that the surviving view model already shows.
        if (_screen.value == null) _screen.value = if(isSurvey) Screen.SURVEY else Screen.EVALUATION
    }

    fun showEvaluation(){
        _screen.value = Screen.EVALUATION
    }

    fun backToStudio(){
        // Wrapped in an event so the finish request is handled once, not again when an observer
        // re-subscribes.
        _finishEvent.newEvent(true)
    }

}
