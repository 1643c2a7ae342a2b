/*
 * Backs a screen for picking who receives gifted bonus points. On creation it injects its
 * repositories, loads a promotion and the users eligible for a gift together, and reports LOADING,
 * then IDLE or ERROR, through state. Taps on users update recipientItems and derive whether the
 * gift button is enabled. Sending loads the current user, offers the points, then emits a finish
 * event carrying the confirmation text.
 */
package com.selvovia.woa.presentation.studio.gift

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selvovia.woa.R
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.data.work.BonusPoints
import com.selvovia.woa.data.work.WorkRepository
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.extensions.newEvent
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.log
import com.selvovia.woa.util.log.logException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class GiftPointsSelectorViewModel(application: Application) : BaseViewModel(application) {

	enum class State {
		LOADING,
		IDLE,
		ERROR
	}

	@Inject
	lateinit var workRepository: WorkRepository

	@Inject
	lateinit var contentRepository: ContentRepository

	@Inject
	lateinit var friendshipRepository: FriendshipRepository

	@Inject
	lateinit var promotionRepository: PromotionRepository

	@Inject
	lateinit var userRepository: UserRepository

	private val stateData = MutableLiveData<State>()
	private val headerData = MutableLiveData<Pair<String, String>>()
	private val recipientsData = MutableLiveData<List<GiftRecipientItem>>()
	private val noRecipientsImageData = MutableLiveData<String>()
	private val giftButtonEnabledData = MutableLiveData<Boolean>()

	val finishEvent = MutableLiveData<LiveEvent<String>>()
	val state: LiveData<State>
		get() = stateData
	fun getHeaderData(): LiveData<Pair<String, String>> = headerData
	val recipients: LiveData<List<GiftRecipientItem>>
		get() = recipientsData
	val noRecipientsImageUrl: LiveData<String>
		get() = noRecipientsImageData
	val giftButtonEnabled: LiveData<Boolean>
		get() = giftButtonEnabledData

	private var recipientItems = emptyList<GiftRecipientItem>()
	private var selectedUser: EligibleForGiftUser? = null

	/**
	 * inject() must run before loadUsers(), because loadUsers() reads the lateinit repositories.
	 */
	init {
		inject()
		loadUsers()
		giftButtonEnabledData.value = false
	}

	override fun inject() {
		WoaApplication.appComponent.inject(this)
	}

	private fun loadUsers() {
		stateData.value = State.LOADING
		// zip emits only once both sources succeed, and a failure in either goes to onLoadError.
		// Results arrive on the main thread so the LiveData values can be set directly.
		Singles.zip(
			promotionRepository.loadPromotion(),
			friendshipRepository.fetchUsersEligibleForGift()
		)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(::onUsersLoaded, ::onLoadError)
			.addTo(disposables)
	}

	private fun onUsersLoaded(data: Pair<Promotion, List<EligibleForGiftUser>>) {
		stateData.value = State.IDLE
		// Sorting descending on a Boolean puts eligible users first, and the stable sort keeps the
		// incoming order within each group; every item starts unselected.
		recipientItems =
			data.second.sortedByDescending { it.eligible }.map { GiftRecipientItem(it, false) }
		recipientsData.value = recipientItems
	}

	private fun onLoadError(e: Throwable) {
		log(e)
		stateData.value = State.ERROR
	}

	fun onUserSelected(user: EligibleForGiftUser) {
		selectedUser = user
		// Toggles the selection: tapping the selected user again clears it, and every other item
		// is cleared. For example, with A selected, tapping A leaves nothing selected and disables
		// the button.
		recipientItems = recipientItems.map { item ->
			GiftRecipientItem(item.user, item.user.id == user.id && !item.selected)
		}
		recipientsData.value = recipientItems
		giftButtonEnabledData.value = recipientItems.any { it.selected }
	}

	fun onSendClicked(bonusPoints: BonusPoints) {
		// Nothing happens until a user has been tapped.
		selectedUser?.let { recipient ->
			userRepository
				.loadCurrentUser()
				.flatMap { user ->
					workRepository
						.offerBonusPoints(
							recipient.id,
							bonusPoints.id,
							bonusPoints.parentWorkId!!,
							recipient.id == user.id,
							user.id
						)
						.toSingleDefault(user.id)
				}
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ viewerId ->
					val text = if (viewerId == null || recipient.id != viewerId) {
						String.format("<b>%s</b>", recipient.fullName)
					} else {
						context.getString(R.string.studio_gift_random_participant)
					}
					finishEvent.newEvent(text)
				}, ::logException)
				.addTo(disposables)
		}
	}

	/**
	 * Items are immutable, so each selection change rebuilds the list.
	 */
	data class GiftRecipientItem(
		val user: EligibleForGiftUser,
		val selected: Boolean,
	)
}
