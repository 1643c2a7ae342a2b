/*
 * Base activity that applies the saved contrast theme, inflates the subclass layout, and clears
 * its Rx subscriptions on destroy. Subclasses supply layoutId, and they must also supply a
 * container id for addFragmentToBackstack to do anything.
 */
package com.selvovia.woa.presentation.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvovia.woa.R
import com.selvovia.woa.util.platform.SharedPreferences
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    protected val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick up its attributes.
        setTheme(resolveTheme())
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected open fun resolveTheme(): Int {
        val sp = SharedPreferences(this)
        val theme = if (sp.isHCEnabled())
            R.style.AppTheme_HighContrast
        else
            R.style.AppTheme
        return theme
    }

    /**
     * The factory ignores the requested class and returns f() cast to it, so it must only be used
     * to create a VM of that same class.
     */
    protected inline fun <reified VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return f() as T
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    fun addFragmentToBackstack(fragment: Fragment) {
        // With the default null container id this does nothing. Using add keeps the current
        // fragment in place under the new one rather than replacing it.
        containerId()?.let { id ->
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                .add(id, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    protected open fun containerId(): Int? {
        return null
    }
}
