/*
 * Loads one tip and exposes it to a screen as LiveData, together with its loading state, comment
 * count and favorite flag. The tip is chosen by tipId or, failing that, by the current promotion's
 * date. The init block injects the repositories before loading, because loadTip reads them. A
 * successful load also starts a comment-count fetch and publishes the tip. The first published tip
 * opens a favorites stream, which is fed by favorite clicks through favoriteSubject. Every
 * subscription is added to disposables.
 */
package com.selvovia.woa.presentation.resources.tips

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvovia.woa.application.WoaApplication
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.posts.WallableType
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.resources.tips.Tip
import com.selvovia.woa.presentation.base.BaseViewModel
import com.selvovia.woa.util.live.LiveEvent
import com.selvovia.woa.util.log.logException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class TipDetailsViewModel(val tipId: Long?, application: Application) :
  BaseViewModel(application) {
  private val stateData: MutableLiveData<State> = MutableLiveData<State>()

  private val tipData: MutableLiveData<Tip> = MutableLiveData<Tip>()

  private val commentsCountData: MutableLiveData<Int?> = MutableLiveData<Int?>()

  private val favoriteData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

  private val showSharingEventData: MutableLiveData<LiveEvent<Long>> =
      MutableLiveData<LiveEvent<Long>>()

  private val showCommentsEventData: MutableLiveData<LiveEvent<Tip>> =
      MutableLiveData<LiveEvent<Tip>>()

  @Inject
  lateinit var contentRepository: ContentRepository

  @Inject
  lateinit var postsRepository: PostsRepository

  @Inject
  lateinit var promotionRepository: PromotionRepository

  val state: LiveData<State>
    get() = stateData

  val tip: LiveData<Tip>
    get() = tipData

  val commentsCount: LiveData<Int?>
    get() = commentsCountData

  val favoriteStatus: LiveData<Boolean>
    get() = favoriteData

  val showSharingEvent: LiveData<LiveEvent<Long>>
    get() = showSharingEventData

  val showCommentsEvent: LiveData<LiveEvent<Tip>>
    get() = showCommentsEventData

  /**
   * As a PublishSubject, it does not replay values. Clicks made before the first tip arrives, when
   * nothing is subscribed, are dropped.
   */
  private val favoriteSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

  init {
    inject()
    loadTip()
  }

  override fun inject() {
    WoaApplication.appComponent.inject(this)
  }

  private fun loadTip() {
    // The current-promotion tip is used when tipId is null or when loadTip(id) returns null.
    val single = tipId?.let { id -> contentRepository.loadTip(id) ?: loadCurrentTip() }
        ?: loadCurrentTip()
    // fetchCommentCount runs inside doOnSuccess, before observeOn, so it starts on the upstream
    // thread. tipUpdated and the ERROR branch run on the main thread.
    single.doOnSubscribe({ stateData.setValue(State.LOADING) }).doOnSuccess(::fetchCommentCount).observeOn(AndroidSchedulers.mainThread()).subscribe(::tipUpdated) { stateData.value = State.ERROR }.addTo(disposables)
  }

  fun onFavoriteClick(favorite: Boolean) {
    // The flag is set optimistically, before the repository stream reacts.
    favoriteData.value = favorite
    favoriteSubject.onNext(favorite)
  }

  fun onShareClick() {
    // This does nothing until a tip has loaded.
    tipData.value?.let { showSharingEventData.value = LiveEvent(it.id) }
  }

  fun onCommentsClick() {
    tipData.value?.let { showCommentsEventData.value = LiveEvent(it) }
  }

  /**
   * The promotion is loaded first, and its currentDate then selects which tip to load.
   */
  private fun loadCurrentTip() = promotionRepository.loadPromotion().flatMap {
        promotion -> contentRepository.loadTip(promotion.currentDate)
  }

  private fun tipUpdated(tip: Tip) {
    // Only the first tip starts the favorites listener, so later updates do not stack duplicate
    // subscriptions.
    if (tipData.value == null) {
      listenToFavorites(tip.id)
    }
    tipData.value = tip
    // The tip's own favorite value overwrites any optimistic value set by onFavoriteClick.
    favoriteData.value = tip.favorite
    stateData.value = State.READY
  }

  private fun listenToFavorites(id: Long) {
    contentRepository.tipFavoritesObservable(id, favoriteSubject).observeOn(AndroidSchedulers.mainThread()).subscribe {
          // An emission of false restores the loaded tip's stored flag, while true is ignored. For
          // example, a tap sets true, the stream then emits false, and the flag reverts to
          // tip.favorite.
          isFavorite -> if (!isFavorite) {
            favoriteData.value = tipData.value?.favorite}
    }.addTo(disposables)
  }

  private fun fetchCommentCount(tip: Tip) {
    // The count is the number of fetched items. On failure the error is only logged, and the count
    // stays unset.
    postsRepository.fetchPosts(tip.id, WallableType.TIP.value).observeOn(AndroidSchedulers.mainThread()).subscribe({ commentsCountData.value = it.count() }, ::logException).addTo(disposables)
  }

  /**
   * LOADING is set on subscribe. READY is set after each tip update, and ERROR when the load
   * fails.
   */
  enum class State {
    LOADING,

    READY,

    ERROR
  }
}
