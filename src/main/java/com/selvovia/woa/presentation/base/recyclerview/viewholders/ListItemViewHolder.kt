/*
 * Base view holder that owns a CompositeDisposable for subscriptions made while binding a row.
 */
package com.selvovia.woa.presentation.base.recyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable

open class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val disposables: CompositeDisposable = CompositeDisposable()

    fun unsubscribe() {
        // clear disposes every subscription added so far but keeps the container usable, so the
        // same holder can collect new subscriptions on its next bind.
        disposables.clear()
    }
}
