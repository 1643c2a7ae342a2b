/*
 * Implements a bottom navigation bar that inflates a five-button layout, keeps exactly one button
 * visually selected and publishes the chosen destination as a NavigationState through LiveData.
 * User clicks are bound in onAttachedToWindow, and the programmatic open methods follow the same
 * path: first updateSelection marks the button, then a state is written into stateData, which the
 * public state getter filters. Click subscriptions live in a CompositeDisposable that is cleared
 * on detach, so clicks are handled only while the view is attached. A log click also emits a
 * one-shot logEvent and hides the new-activities indicator.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.mediate
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.platform.SharedPreferences
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class BottomNavigationView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.lyt_bottom_navigation_2, this)
        // The array order matches the layout's buttons and is what updateSelection iterates.
        // Because selectableButtons is a val with no initializer, every constructor must assign it
        // after inflating the layout.
        selectableButtons = arrayOf(
            findViewById<LinearLayout>(R.id.studioButton),
            findViewById<ConstraintLayout>(R.id.logButton),
            findViewById<LinearLayout>(R.id.galleryButton),
            findViewById<ConstraintLayout>(R.id.profileButton),
            findViewById<ConstraintLayout>(R.id.menuButton)
        )
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        inflate(context, R.layout.lyt_bottom_navigation_2, this)
        selectableButtons = arrayOf(
            findViewById<LinearLayout>(R.id.studioButton),
            findViewById<ConstraintLayout>(R.id.logButton),
            findViewById<LinearLayout>(R.id.galleryButton),
            findViewById<ConstraintLayout>(R.id.profileButton),
            findViewById<ConstraintLayout>(R.id.menuButton)
        )
    }

    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        inflate(context, R.layout.lyt_bottom_navigation_2, this)
        selectableButtons = arrayOf(
            findViewById<LinearLayout>(R.id.studioButton),
            findViewById<ConstraintLayout>(R.id.logButton),
            findViewById<LinearLayout>(R.id.galleryButton),
            findViewById<ConstraintLayout>(R.id.profileButton),
            findViewById<ConstraintLayout>(R.id.menuButton)
        )
    }

    private val disposables = CompositeDisposable()

    /**
     * Each read of state calls mediate again on this source, so observers should keep the returned
     * LiveData instead of re-reading the property. For example, emitting STUDIO twice is passed
     * once, while MENU followed by MENU is passed both times.
     */
    private val stateData = MutableLiveData<NavigationState>()
    // Only changed states pass through, except MENU which is always re-emitted
    val state: LiveData<NavigationState>
        get() = stateData.mediate { mediatedData, navState ->
            if (navState != mediatedData.value || navState == NavigationState.MENU)
                mediatedData.value = navState
        }

    /**
     * Wrapped in LiveEvent so each log click is a separate event, unlike state, which can drop
     * repeats.
     */
    private val logEventData = MutableLiveData<LiveEvent<Unit>>()
    val logEvent: LiveData<LiveEvent<Unit>>
        get() = logEventData
    /**
     * Only these five views are toggled by updateSelection; the gallery button is selectable here
     * even though no open method exists for it.
     */
    private val selectableButtons: Array<View>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding happens on every attach, which works because onDetachedFromWindow clears the
        // previous subscriptions.
        bindUIEvents()

        // After a theme reset the menu button starts selected and the flag is cleared, so the next
        // attach falls back to studio. Only isSelected is changed here; no state is emitted.
        if (SharedPreferences(context).isThemeReset()){
            val menuButton = findViewById<ConstraintLayout>(R.id.menuButton)
            menuButton.isSelected = true
            SharedPreferences(context).themeReset(false)
        }else{
            findViewById<LinearLayout>(R.id.studioButton).isSelected = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() rather than dispose() keeps the container usable for the bindings added on the
        // next attach.
        disposables.clear()
    }

    /**
     * Disabling the buttons stops their click handling without removing the Rx subscriptions.
     */
    fun setActive(active: Boolean) {
        findViewById<LinearLayout>(R.id.studioButton).isEnabled = active
        findViewById<ConstraintLayout>(R.id.logButton).isEnabled = active
        findViewById<LinearLayout>(R.id.galleryButton).isEnabled = active
        findViewById<ConstraintLayout>(R.id.profileButton).isEnabled = active
        findViewById<ConstraintLayout>(R.id.menuButton).isEnabled = active
    }

    /**
     * The open methods let callers navigate in code; they update the selection before setting the
     * state, in the same order as a click.
     */
    fun openMenu() {
        val menuButton = findViewById<ConstraintLayout>(R.id.menuButton)
        updateSelection(menuButton)
        stateData.value = NavigationState.MENU
    }

    fun openStudio() {
        val studioButton = findViewById<LinearLayout>(R.id.studioButton)
        updateSelection(studioButton)
        stateData.value = NavigationState.STUDIO
    }

    /**
     * The local name says menu, but this is the profile button.
     */
    fun openProfile() {
        val menuButton = findViewById<ConstraintLayout>(R.id.profileButton)
        updateSelection(menuButton)
        stateData.value = NavigationState.PROFILE
    }

    fun openLog(){
        val logButton = findViewById<ConstraintLayout>(R.id.logButton)
        updateSelection(logButton)
        stateData.value = NavigationState.LOG
    }

    /**
     * Glide ties the request to this view, and the circle crop is applied before the image is
     * placed in imgProfile.
     */
    fun setUserImage(image: String) {
        Glide.with(this)
            .load(image)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.imgProfile))
    }

    fun setNewActivitiesIndicatorVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.imgNewActivitiesIndicator).setVisibleOrGone(visible)
        // The description is the log title, then a period, then the new-activities text when
        // visible or nothing when hidden.
        findViewById<ConstraintLayout>(R.id.logButton).contentDescription =
            String.format(
                "%s.%s",
                context.getString(R.string.title_log),
                if (visible) context.getString(R.string.description_new_activities) else ""
            )

    }

    fun setMenuIndicatorVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.imgNotificationsIndicator).setVisibleOrGone(visible)
        findViewById<ConstraintLayout>(R.id.menuButton).contentDescription =
            createNewNotificationDescription(context.getString(R.string.title_menu), visible)
    }

    fun setProfileIndicatorVisibility(visible: Boolean) {
        findViewById<ImageView>(R.id.imgProfileIndicator).setVisibleOrGone(visible)
        findViewById<ConstraintLayout>(R.id.profileButton).contentDescription =
            createNewNotificationDescription(context.getString(R.string.title_profile), visible)
    }

    /**
     * In each chain, doOnNext updates the selection before subscribe writes the state, so
     * observers react after the highlighted button has already changed.
     */
    private fun bindUIEvents() {
        findViewById<LinearLayout>(R.id.studioButton)
            .clicks()
            .doOnNext {
                val studioButton = findViewById<LinearLayout>(R.id.studioButton)
                updateSelection(studioButton)
            }
            .subscribe { stateData.value = NavigationState.STUDIO }
            .addTo(disposables)

        findViewById<ConstraintLayout>(R.id.logButton)
            .clicks()
            .doOnNext {
                val logButton = findViewById<ConstraintLayout>(R.id.logButton)
                updateSelection(logButton)
            }
            .subscribe {
                // This also runs when LOG is already the state, so logEvent fires on every log
                // click even though the filtered state may not re-emit.
                stateData.value = NavigationState.LOG
                logEventData.newEvent()
                // Opening the log counts as seeing new activities, so the indicator is hidden and
                // the content description is rewritten without the extra text.
                setNewActivitiesIndicatorVisibility(false)
            }
            .addTo(disposables)

        findViewById<LinearLayout>(R.id.galleryButton)
            .clicks()
            .doOnNext {
                val galleryButton = findViewById<LinearLayout>(R.id.galleryButton)
                updateSelection(galleryButton)
            }
            .subscribe { stateData.value = NavigationState.GALLERY }
            .addTo(disposables)

        findViewById<ConstraintLayout>(R.id.profileButton)
            .clicks()
            .doOnNext {
                val profileButton = findViewById<ConstraintLayout>(R.id.profileButton)
                updateSelection(profileButton)
            }
            .subscribe { stateData.value = NavigationState.PROFILE }
            .addTo(disposables)

        findViewById<ConstraintLayout>(R.id.menuButton)
            .clicks()
            .doOnNext {
                val menuButton = findViewById<ConstraintLayout>(R.id.menuButton)
                updateSelection(menuButton)
            }
            .subscribe { stateData.value = NavigationState.MENU }
            .addTo(disposables)
    }

    /**
     * The button passed in becomes the only selected one; a view not in selectableButtons would
     * leave all five deselected.
     */
    private fun updateSelection(button: View) {
        for(b in selectableButtons){
            b.isSelected = b == button
        }
    }

    /**
     * The menu and profile indicators share this format: the title and a period, then the
     * new-notification text only when the indicator is shown.
     */
    private fun createNewNotificationDescription(title: String, hasIndicator: Boolean): String =
        String.format(
            "%s.%s",
            title,
            if (hasIndicator) context.getString(R.string.description_new_notification) else ""
        )

    /**
     * Each state maps to the navigation destination id that the host should show. PROFILE maps to
     * friendsGraph, and MENU maps to a single fragment id rather than a graph.
     */
    enum class NavigationState {

        STUDIO {
            override fun fragment(): Int {
                return R.id.studioGraph
            }
        },

        LOG {
            override fun fragment(): Int {
                return R.id.logGraph
            }
        },
        GALLERY {
            override fun fragment(): Int {
                return R.id.galleryGraph
            }
        },
        PROFILE {
            override fun fragment(): Int {
                return R.id.friendsGraph
            }
        },
        MENU {
            override fun fragment(): Int {
                return R.id.menuFragment
            }
        };

        // Declared abstract, so every constant must supply its own destination id.
        abstract fun fragment(): Int

    }

}
