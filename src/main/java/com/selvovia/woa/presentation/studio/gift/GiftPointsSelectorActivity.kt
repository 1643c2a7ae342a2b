/*
 * Lets the user pick one recipient for a bonus-points gift and sends it through
 * GiftPointsSelectorViewModel. Row taps travel from GiftRecipientBinder through userClicksRelay to
 * the view model. The view model's LiveData streams then drive the list, the header, the
 * empty-state image and whether the send button is enabled. On send, the BonusPoints passed in
 * through getIntent are handed to the view model. When finishEvent fires, the activity returns
 * RESULT_OK with an intent built by GiftPointsFragment; the negative button returns
 * RESULT_CANCELED instead.
 */
package com.selvovia.woa.presentation.studio.gift

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.user.EligibleForGiftUser
import com.selvovia.woa.data.work.BonusPoints
import com.selvovia.woa.presentation.base.BaseActivity
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.SharedPreferences
import com.selvovia.woa.util.platform.getThemeColor
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_gift_points_selector.*

class GiftPointsSelectorActivity : BaseActivity() {

    // Scoped to this activity through viewModels(), so it outlives configuration changes and its
    // LiveData replays the latest values to the new instance.
    private val viewModel: GiftPointsSelectorViewModel by viewModels()

    override val layoutId: Int = R.layout.activity_gift_points_selector

    // Carries row taps out of the adapter's binder; nothing reaches the view model until
    // bindUIEvents subscribes to it.
    private val userClicksRelay = PublishRelay.create<EligibleForGiftUser>()

    // Built at construction, so the binder shares the same relay instance that bindUIEvents later
    // subscribes to.
    private val adapter = ViewModelListAdapter().apply {
        registerBinder(GiftRecipientBinder(0, userClicksRelay))
    }

    // The adapter is attached before observers are registered, so the first recipients emission
    // already has a list to fill.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        bindUIEvents()
        observeViewModel()
    }

    // Reads the high-contrast preference each time the theme is resolved and picks the matching
    // light login style.
    override fun resolveTheme(): Int {
        with(SharedPreferences(this)) {
            return if (this.isHCEnabled()) R.style.AppTheme_HighContrast_Light_Login else R.style.AppTheme_Light_Login
        }
    }

    private fun setupRecyclerView() {
        rvGiftRecipients.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (rvGiftRecipients.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvGiftRecipients.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))

        rvGiftRecipients.adapter = adapter
    }

    private fun bindUIEvents() {
        // Each subscription is added to disposables so it is released together with the activity.
        userClicksRelay.subscribe(
            {
                viewModel.onUserSelected(it)
            },
            Throwable::printStackTrace
        ).addTo(disposables)

        tvPositiveButton.throttledClicks().subscribe({
            // The extra is read on every click, and the cast fails if the activity was not started
            // with getIntent.
            viewModel.onSendClicked(intent?.extras?.getParcelable<BonusPoints>(BONUS_POINTS_EXTRA) as BonusPoints)
        }, Throwable::printStackTrace).addTo(disposables)

        lytNegativeButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun observeViewModel() = with(viewModel) {
        state.observe(this@GiftPointsSelectorActivity) { showState(it) }

        recipients.observe(this@GiftPointsSelectorActivity) {
            showRecipients(it)
        }

        noRecipientsImageUrl.observe(this@GiftPointsSelectorActivity) {
            showNoRecipientImage(it)
        }

        giftButtonEnabled.observe(this@GiftPointsSelectorActivity) {
            tvPositiveButton.isEnabled = it
        }

        getHeaderData().observe(this@GiftPointsSelectorActivity) { resolveHeaderText(it) }

        // The payload is wrapped into the result intent by GiftPointsFragment, which is expected
        // to read it back.
        finishEvent.observe(this@GiftPointsSelectorActivity, EventObserver {
            setResult(Activity.RESULT_OK, GiftPointsFragment.getResultIntent(it))
            finish()
        })
    }

    private fun showRecipients(friendships: List<GiftPointsSelectorViewModel.GiftRecipientItem>) {
        // Each view model item becomes a list row carrying its user and its selection state.
        adapter.submitList(friendships.map { GiftRecipientListItem(user = it.user, selected = it.selected) })
    }

    private fun showNoRecipientImage(url: String) {
        // Nothing in this class hides the image again once a URL has been emitted.
        imgNoGiftableUsers.setVisibleOrGone(true)
        Glide.with(this)
            .load(url)
            .into(imgNoGiftableUsers)
    }

    private fun showState(state: GiftPointsSelectorViewModel.State) {
        when (state) {
            GiftPointsSelectorViewModel.State.LOADING -> {
            }
            GiftPointsSelectorViewModel.State.IDLE -> {
            }
            GiftPointsSelectorViewModel.State.ERROR -> {
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun resolveHeaderText(data: Pair<String, String?>) {
        // With a non-null second part, the first part stays plain and is followed by the second
        // part in bold and the theme's points colour; with null, only the first part is shown.
        tvGiftSelectorTitle.text = data.second?.let {
            TextUtils.concat(
                SpannedString(data.first),
                SpannableString(it).apply {
                    setSpan(StyleSpan(BOLD), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(getThemeColor(R.attr.colorPoints)),
                        0,
                        length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            )
        } ?: data.first
    }

    companion object {
        private const val BONUS_POINTS_EXTRA = "bonus_points_extra"

        /**
         * Stores the points under the same key that the send click reads back.
         */
        fun getIntent(context: Context, bonusPoints: BonusPoints): Intent {
            val intent = Intent(context, GiftPointsSelectorActivity::class.java)
            intent.putExtra(BONUS_POINTS_EXTRA, bonusPoints)
            return intent
        }
    }
}
