/*
 * Base fragment that creates its view model from the arguments in onCreateView. Once the view
 * exists, it calls observeViewModel and then bindUIEvents, in that order. Rx subscriptions live in
 * disposables and are cleared when the view is destroyed, which ties them to the view rather than
 * to the fragment.
 */
package com.selvovia.woa.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.data.user.CompactUser
import com.selvovia.woa.data.user.Profileable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment<VM : ViewModel> : Fragment() {

    protected val disposables = CompositeDisposable()

    /**
     * Set in onCreateView, and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
        protected set

    /**
     * The default scopes the view model to this fragment and ignores args. Overrides can pass a
     * factory built with viewModelFactory.
     */
    protected open fun initViewModel(args: Bundle?): VM {
        return ViewModelProvider(this).get(viewModelClass)
    }

    protected abstract val viewModelClass: Class<VM>

    protected open fun viewModelInitialized() {
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = initViewModel(arguments)
        viewModelInitialized()
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindUIEvents()
    }

    /**
     * Wraps the user in CompactUser before navigating to the global user dialog.
     */
    protected fun showUserDetails(user: Profileable) {
        findNavController().navigate(NavMainDirections.actionGlobalToUserDialog(CompactUser(user)))
    }

    abstract fun observeViewModel()
    abstract fun bindUIEvents()

    override fun onDestroyView() {
        // Unlike dispose, clear leaves the container usable for new subscriptions when the view is
        // recreated.
        disposables.clear()
        super.onDestroyView()
    }

    protected inline fun <reified VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return f() as T
            }
        }

}
