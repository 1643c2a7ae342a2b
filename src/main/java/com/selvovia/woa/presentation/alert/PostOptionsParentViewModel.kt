package com.selvovia.woa.presentation.alert

/**
 * Post actions (delete, edit, report, unreport) that an implementing view model provides.
 */
interface PostOptionsParentViewModel {
	fun deletePost()
	fun editPost()
	fun reportPost()
	fun unreportPost()
}
