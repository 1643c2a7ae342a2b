/*
 * Forwards each pair of CustomContent into the wrapped MutableLiveData whenever it is invoked.
 */
package com.selvovia.woa.presentation.log.recording

import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.data.resources.CustomContent

import kotlin.Pair

internal class LiveDataPoster(private val data: MutableLiveData<Pair<CustomContent, CustomContent>>): (Pair<CustomContent, CustomContent>) -> Unit {
    override fun invoke(value: Pair<CustomContent, CustomContent>) {
        // postValue hands the value to the main thread, so if several posts arrive before it runs,
        // only the last is delivered.
        data.postValue(value)
    }
}
