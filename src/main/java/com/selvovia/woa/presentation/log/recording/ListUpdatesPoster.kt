/*
 * Pushes each list update, a pair of ListItems and a Boolean, into the given MutableLiveData for
 * its observers.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem

import kotlin.Pair

/**
 * Keeps no state of its own beyond the LiveData it writes to.
 */
private class ListUpdatesPoster(
    private val data: MutableLiveData<Pair<List<ListItem>, Boolean>>
) : (Pair<List<ListItem>, Boolean>) -> Unit {
    override fun invoke(pair: Pair<List<ListItem>, Boolean>) {
        // postValue hands the value over to the main thread.
        data.postValue(pair)
    }
}
