/*
 * Holds the list of users attached to a post and the one-shot events a dialog observes to show
 * that list, open a clicked user and close itself. A tag or like click fills the list from the
 * post and then fires the show event. A user click loads that user and emits them as a click
 * event. Subclasses supply the concrete view model, and `userRepository` must be injected before
 * `onUserClicked` runs.
 */
package com.selvovia.woa.presentation.alert

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.PostAttachedUser
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.data.user.User
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

abstract class PostAttachedUsersDialogControllerViewModel(application: Application) : BaseViewModel(application) {

	@Inject
	lateinit var userRepository: UserRepository

	private val postAttachedUsersData = MutableLiveData<List<PostAttachedUserListItem>>()

	val postAttachedUsers: LiveData<List<PostAttachedUserListItem>>
		get() = postAttachedUsersData

	private val showPostAttachedUsersEvent = MutableLiveData<LiveEvent<Unit>>()

	val postAttachedUsersVisible: LiveData<LiveEvent<Unit>>
		get() = showPostAttachedUsersEvent

	private val userClickedEvent = MutableLiveData<LiveEvent<User>>()

	val userClickedEvents: LiveData<LiveEvent<User>>
		get() = userClickedEvent

	private val mutableDismissEvents = MutableLiveData<LiveEvent<Unit>>()
	val dismissEvents: LiveData<LiveEvent<Unit>>
		get() = mutableDismissEvents

	fun onPostTagsClicked(post: Post) {
		// The list is replaced before the show event fires, so an observer reacting to the event
		// reads the new users. Setting `value` must happen on the main thread.
		postAttachedUsersData.value = post.taggedUsers.map { PostAttachedUserListItem(it) }
		showPostAttachedUsersEvent.newEvent()
	}

	fun onPostLikesClicked(post: Post) {
		// Each like maps to its user in the same order, so a post with two likes yields two items.
		postAttachedUsersData.value = post.likes.map { it.user }.map { PostAttachedUserListItem(it) }
		showPostAttachedUsersEvent.newEvent()
	}

	fun onUserClicked(user: PostAttachedUser) {
		// Loads in REFRESH mode and switches to the main thread before emitting. On failure the
		// error is only logged and no click event fires. The subscription joins `disposables`.
		userRepository.loadUser(user.id, Repository.Mode.REFRESH)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				userClickedEvent.newEvent(it)
			}, {
				logException(it)
			}).addTo(disposables)
	}

	fun dismissDialog() {
		mutableDismissEvents.newEvent()
	}
}
