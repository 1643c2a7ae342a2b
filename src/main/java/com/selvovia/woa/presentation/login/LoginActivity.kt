/*
 * Runs the login screen. It forwards button clicks, the keyboard's Go action and text edits to a
 * LoginViewModel, and redraws the screen from the view model's state, error and login-availability
 * streams. onCreate must get the view model before observeData and bindUIEvents use it. Each of
 * the five screen states shows one of the inputs, loading or retry layouts and hides the other
 * two. MAIN and PRESTART start another activity instead. Rx subscriptions go into the inherited
 * disposables.
 */
package com.selvovia.woa.presentation.login

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo

import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.login.LoginViewModel.State
import com.selvovia.woa.presentation.main.MainActivity
import com.selvovia.woa.presentation.prestart.PrestartActivity
import com.selvovia.woa.util.extensions.setTopMargin
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.platform.KeyboardVisibilityDetector
import com.selvovia.woa.util.platform.ScreenViewHolder
import com.selvovia.woa.util.platform.SharedPreferences
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import com.selvovia.woa.util.platform.hideKeyboard

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    private lateinit var viewModel: LoginViewModel
    // Both animator sets are lateinit and built once in setupAnimations; keyboardStatusChanged
    // reads them.
    private lateinit var keyboardClosedAnimator: AnimatorSet
    private lateinit var keyboardOpenedAnimator: AnimatorSet

    override val layoutId = R.layout.activity_login

    // region Activity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // returned after a configuration change.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        observeData()
        bindUIEvents()
        setupAnimations()
    }

    // The theme comes from the stored high-contrast flag, so each flag value gives a matching
    // Login style variant.
    override fun resolveTheme() = if (SharedPreferences(this).isHCEnabled()) {
        R.style.AppTheme_HighContrast_Light_Login
    } else {
        R.style.AppTheme_Light_Login
    }

    // endregion

    // region UI

    private fun observeData() = with(viewModel) {
        // Observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        state.observe(this@LoginActivity, Observer { showState(it) })
        error.observe(this@LoginActivity, Observer { showErrorState(it) })
        loginAvailableState.observe(this@LoginActivity, Observer { showLoginButton(it) })
    }

    private fun bindUIEvents() {
        // Both fields are read when the click happens, so the values sent are the current text,
        // not the last one seen by onInputChanged.
        tvLoginButton.throttledClicks()
            .subscribe { viewModel.onLoginClick(tvLoginEmail.text.toString(), tvLoginPassword.text.toString()) }
            .addTo(disposables)

        btnLoginRetry.throttledClicks()
            .subscribe { viewModel.onRetryClick() }
            .addTo(disposables)

        btnLoginLogout.throttledClicks()
            .subscribe { viewModel.onLogoutClick() }
            .addTo(disposables)

        // combineLatest waits until both fields have emitted. RxBinding's textChanges emits the
        // current text on subscribe, so onInputChanged runs at once, for example with ("", "").
        // After that it runs on every edit with both values: typing "a" in the email field with an
        // empty password sends ("a", ""). Each edit first clears any shown error through doOnNext.
        Observables.combineLatest(
            tvLoginEmail.textChanges().doOnNext { clearError() },
            tvLoginPassword.textChanges().doOnNext { clearError() }
        ) { user: CharSequence, pass: CharSequence -> viewModel.onInputChanged(user.toString(), pass.toString()) }
            .subscribe()
            .addTo(disposables)

        // distinctUntilChanged keeps repeated reports of the same keyboard visibility from
        // restarting the same animator.
        KeyboardVisibilityDetector.listen(ScreenViewHolder.createFrom(this))
            .distinctUntilChanged()
            .subscribe { keyboardStatusChanged(it) }
            .addTo(disposables)

        // Go on the password keyboard submits just like the login button. Returning true consumes
        // it, and other actions fall through to the default handling.
        tvLoginPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                viewModel.onLoginClick(tvLoginEmail.text.toString(), tvLoginPassword.text.toString())
                true
            } else false
        }
    }

    // Builds two composite animators. The opened set shrinks the logo and input top margins and
    // scales the logo down; the closed set reverses this. The margin animators' values are cast to
    // Int, so their resources must produce integer values.
    private fun setupAnimations() {
        val topMarginAnimLogo = AnimatorInflater.loadAnimator(
            this, R.animator.login_top_margin_decrease
        ) as ValueAnimator
        topMarginAnimLogo.addUpdateListener { animation ->
            imgLoginLogo.setTopMargin(animation.animatedValue as Int)
        }

        val topMarginAnimContainer = AnimatorInflater.loadAnimator(
            this, R.animator.login_fields_margin_decrease
        ) as ValueAnimator
        topMarginAnimContainer.addUpdateListener { animation ->
            lytLoginInputs.setTopMargin(animation.animatedValue as Int)
        }

        val scaleDownAnim = AnimatorInflater.loadAnimator(
            this, R.animator.login_scale_down
        ) as AnimatorSet

        // An inflated AnimatorSet has no target, so the logo is attached here before it is played.
        scaleDownAnim.setTarget(imgLoginLogo)
        keyboardOpenedAnimator = AnimatorSet().apply {
            playTogether(topMarginAnimLogo, topMarginAnimContainer, scaleDownAnim)
        }

        val topMarginAnimLogoIncrease = AnimatorInflater.loadAnimator(
            this, R.animator.login_top_margin_increase
        ) as ValueAnimator
        topMarginAnimLogoIncrease.addUpdateListener { animation ->
            imgLoginLogo.setTopMargin(animation.animatedValue as Int)
        }

        val topMarginAnimContainerIncrease = AnimatorInflater.loadAnimator(
            this, R.animator.login_fields_margin_increase
        ) as ValueAnimator
        topMarginAnimContainerIncrease.addUpdateListener { animation ->
            lytLoginInputs.setTopMargin(animation.animatedValue as Int)
        }

        val scaleUpAnim = AnimatorInflater.loadAnimator(
            this, R.animator.login_scale_up
        ) as AnimatorSet

        scaleUpAnim.setTarget(imgLoginLogo)
        keyboardClosedAnimator = AnimatorSet().apply {
            playTogether(topMarginAnimLogoIncrease, topMarginAnimContainerIncrease, scaleUpAnim)
            // An interpolator set on an AnimatorSet is passed to its child animations, so only the
            // closing motion uses accelerate-decelerate.
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    // Any State not listed falls to else and shows the empty ready form.
    private fun showState(state: State) = when (state) {
        State.LOADING_AUTH -> showLoadingAuthState()
        State.LOADING_DATA -> showLoadingDataState()
        State.ERROR_AUTH -> showAuthErrorState()
        State.ERROR_DATA -> showDataErrorState()
        State.MAIN -> showMainActivity()
        State.PRESTART -> showPrestartActivity()
        else -> showReadyState()
    }

    // Keyboard focus may sit in either field, so it is hidden for both before the inputs are
    // removed.
    private fun showLoadingDataState() {
        hideKeyboard(this, tvLoginEmail)
        hideKeyboard(this, tvLoginPassword)
        lytLoginInputs.visibility = View.GONE
        lytLoginRetry.visibility = View.GONE
        lytLoginLoading.visibility = View.VISIBLE
        tvError.visibility = View.GONE
        tvError.visibility = View.GONE
    }

    private fun showDataErrorState() {
        lytLoginInputs.visibility = View.GONE
        lytLoginLoading.visibility = View.GONE
        lytLoginRetry.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    private fun showLoadingAuthState() {
        lytLoginInputs.visibility = View.GONE
        lytLoginRetry.visibility = View.GONE
        lytLoginLoading.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    private fun showAuthErrorState() {
        lytLoginLoading.visibility = View.GONE
        lytLoginRetry.visibility = View.GONE
        lytLoginInputs.visibility = View.VISIBLE
        tvError.visibility = View.VISIBLE

        hideKeyboard(this, tvLoginPassword)
        hideKeyboard(this, tvLoginEmail)
    }

    private fun showReadyState() {
        lytLoginRetry.visibility = View.GONE
        lytLoginLoading.visibility = View.GONE
        lytLoginInputs.visibility = View.VISIBLE
        // The login button stays hidden until loginAvailableState emits true. Clearing both fields
        // emits ("", "") through the text streams, which also calls clearError.
        tvLoginButton.visibility = View.GONE
        tvError.visibility = View.GONE
        tvLoginEmail.setText(null)
        tvLoginPassword.setText(null)
    }

    // Only the message text and field borders change here; tvError becomes visible only through
    // showAuthErrorState.
    private fun showErrorState(@StringRes message: Int) {
        tvError.setText(message)
        tvLoginEmail.background = getDrawable(R.drawable.bg_input_field_error)
        tvLoginPassword.background = getDrawable(R.drawable.bg_input_field_error)
    }

    // Runs on every keystroke in either field and resets both borders to the normal background.
    private fun clearError() {
        tvError.visibility = View.GONE
        tvLoginEmail.background = getDrawable(R.drawable.bg_input_field)
        tvLoginPassword.background = getDrawable(R.drawable.bg_input_field)
    }

    private fun showMainActivity() {
        // This activity is not finished here, so it stays on the back stack.
        startActivity(MainActivity.getIntent(this))
    }

    private fun showPrestartActivity() {
        startActivity(PrestartActivity.getIntent(this))
    }

    private fun keyboardStatusChanged(keyboardVisible: Boolean) {
        // A visible keyboard plays the shrinking set and a hidden one plays the restoring set.
        if (keyboardVisible) keyboardOpenedAnimator.start() else keyboardClosedAnimator.start()
    }

    private fun showLoginButton(visible: Boolean) {
        tvLoginButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // endregion

    companion object {
        /**
         * Callers use this to open the login screen without naming the class themselves.
         */
        fun getIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }
}
