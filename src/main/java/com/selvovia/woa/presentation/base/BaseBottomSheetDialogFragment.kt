/*
 * Base for bottom-sheet dialogs: the subclass names a layout and supplies two setup hooks.
 * Subscriptions added to `disposables` are cleared when the view is destroyed.
 */
package com.selvovia.woa.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * A bottom-sheet dialog showing layoutId; observers and UI bindings are set up once its view
 * exists, as in BaseFragment.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    protected val disposables = CompositeDisposable()

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `attachToRoot` is false because the fragment adds the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindUIEvents()
    }

    abstract fun observeViewModel()
    abstract fun bindUIEvents()

    override fun onDestroyView() {
        // `clear()` rather than `dispose()` keeps the `CompositeDisposable` usable, so
        // subscriptions added after the view is recreated still take effect.
        disposables.clear()
        super.onDestroyView()
    }
}
