/*
 * Holds the image URL as LiveData, set once at construction after injection, so the activity
 * receives it when it starts observing and again after a configuration change.
 */
package com.selvovia.woa.presentation.image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.presentation.base.ContextUnawareViewModel

class ImageViewerViewModel(
	imageUrl: String
) : ContextUnawareViewModel() {
	private val imageUrlData = MutableLiveData<String>()
	val imageUrl: LiveData<String> = imageUrlData

	init {
		inject()
		imageUrlData.value = imageUrl
	}

	override fun inject() = WoaApplication.appComponent.inject(this)
}
