/*
 * Runs the logging screen: a week tab strip, a day tab strip, a list of entries and activities,
 * gift and "logging not started" panels, a How It Works tutorial overlay and a note editor.
 * LiveData from the nav-graph-scoped RecordingViewModel and the activity-scoped
 * MainActivityViewModel drives the views in observeViewModel. User input goes back through
 * rxbinding streams and PublishRelays in bindUIEvents, and every subscription is added to
 * disposables. Tab touches are intercepted, so a tab is selected only on finger-up, and only after
 * a bottom-sheet confirmation when the view model reports unsaved changes.
 */
package com.selvovia.woa.presentation.log.recording

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.selvovia.woa.R
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.data.resources.CustomContent
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.EmptyStateDividerItemDecoration
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.binders.CustomContentEmptyStateBinder
import com.selvovia.woa.presentation.log.activities.ActivityBinder
import com.selvovia.woa.presentation.log.recording.binders.ActivityFiltersBinder
import com.selvovia.woa.presentation.log.recording.binders.EntryActivityBinder
import com.selvovia.woa.presentation.log.recording.binders.GiftsBinder
import com.selvovia.woa.presentation.log.recording.binders.NoteBinder
import com.selvovia.woa.presentation.log.recording.binders.QuizPointsBinder
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.presentation.views.SquareTextView
import com.selvovia.woa.util.extensions.format
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.selvovia.woa.util.platform.ScreenViewHolder
import com.selvovia.woa.util.platform.KeyboardVisibilityDetector
import com.selvovia.woa.util.platform.getThemeColor
import com.selvovia.woa.util.platform.hideKeyboard
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_recording.*
import org.threeten.bp.DayOfWeek

/**
 * Builds the tab strips and the list, then maps view model state onto them and routes clicks, tab
 * selections and keyboard changes back to the view models.
 */
class RecordingFragment : BaseFragment<RecordingViewModel>() {

  override val viewModelClass = RecordingViewModel::class.java
  override val layoutId = R.layout.fragment_recording

  /**
   * Activity-scoped, so it is shared with the hosting activity. It carries navigation requests
   * (summary, studio, instructions), bottom navigation visibility and events raised elsewhere,
   * such as the log date and quiz notifications.
   */
  private val mainViewModel: MainActivityViewModel by activityViewModels()

  /**
   * Assigned in setupRecyclerView, which onViewCreated runs before anything reads this field.
   */
  internal lateinit var adapter: ViewModelListAdapter

  /**
   * Each relay is handed to a list binder in setupRecyclerView, so item-level events reach the
   * fragment without the binders knowing the view model; bindUIEvents subscribes to all six.
   */
  private val loggedActivityClicksRelay = PublishRelay.create<EntryActivity>()
  private val unloggedActivityClicksRelay = PublishRelay.create<LocalActivity>()
  private val filterBookmarkedActivitiesRelay = PublishRelay.create<Boolean>()
  private val howItWorksClicksRelay = PublishRelay.create<Unit>()
  private val noteTextChangedRelay = PublishRelay.create<String>()
  private val noteFocusLostRelay = PublishRelay.create<Unit>()

  /**
   * Kept as a field so clearJournalEditEvents can clear the note binder directly.
   */
  private lateinit var journalBinder: NoteBinder

  // Views hidden from accessibility while the "How It Works" tutorial is shown.
  private lateinit var viewsForAccessibilityHiding: List<View>

  /**
   * setupRecyclerView runs before super.onViewCreated, so adapter and journalBinder exist before
   * anything the base class starts there can reach observeViewModel or bindUIEvents. The later
   * setup steps only touch views.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setupRecyclerView()
    super.onViewCreated(view, savedInstanceState)
    setupDaysTabLayout()
    setupTutorialShadow()
    setupViewsForAccessibility()
    loadGif()
  }

  override fun observeViewModel() {
    viewModel.loggingNotStarted.observe(viewLifecycleOwner, lytLogNotStarted::setVisibleOrGone)
    viewModel.loggingNotStartedContent.observe(viewLifecycleOwner, ::resolveLoggingNotStartedContent)
    viewModel.giftReceived.observe(viewLifecycleOwner, lytGiftReceived::setVisibleOrGone)
    viewModel.giftReceivedMessage.observe(viewLifecycleOwner, ::resolveGiftReceivedMessage)
    viewModel.giftReceivedHint.observe(viewLifecycleOwner, txtGiftHint::setText)
    viewModel.howItWorksTutorialVisibility.observe(viewLifecycleOwner, ::resolveTutorialVisibility)
    viewModel.saveNoteButtonEnabled.observe(viewLifecycleOwner, btnSaveNoteEdit::setEnabled)
    // The pair is (number of weeks, highest selectable week index), consumed by
    // setupWeekTabLayout.
    viewModel.weeksData.observe(viewLifecycleOwner, ::setupWeekTabLayout)
    viewModel.selectedWeekData.observe(viewLifecycleOwner, ::setupDayStates)
    viewModel.pointsLabel.observe(viewLifecycleOwner, txtPointsLabel::setText)
    viewModel.totalPoints.observe(viewLifecycleOwner, txtTotalPoints::setText)
    viewModel.goalPoints.observe(viewLifecycleOwner, txtGoalPoints::setText)
    // Selecting the tab here fires selections(), but the filter in bindUIEvents drops it because
    // the position already equals selectedWeekNumber.
    viewModel.selectedWeekNumber.observe(viewLifecycleOwner) {
      lytWeekTabs.getTabAt(it)?.select()
    }
    viewModel.activitiesLimit.observe(viewLifecycleOwner, txtLogLimit::setText)
    // The visible text uses the default format; screen readers get the longer weekday-and-date
    // form instead.
    viewModel.date.observe(viewLifecycleOwner) {
      txtDate.text = it.format()
      txtDate.contentDescription = it.format("EEEE, MMMM d")
    }
    viewModel.selectedDayData.observe(viewLifecycleOwner) {
      lytDayTabs.getTabAt(it.ordinal)?.select()
    }
    viewModel.state.observe(viewLifecycleOwner, ::resolveState)
    // The pair is (items, scrollToTop). The scroll runs in submitList's commit callback, so it
    // happens after the new list is applied rather than on the old one.
    viewModel.displayListItems.observe(viewLifecycleOwner) {
      adapter.submitList(it.first) { if (it.second) recyclerView.scrollToPosition(0) }
    }
    viewModel.noEditingVisibility.observe(viewLifecycleOwner, ::resolveNoEditingVisibility)
    viewModel.paintVisibility.observe(viewLifecycleOwner, btnPaint::setVisibleOrGone)
    viewModel.backToLogEvents.observe(viewLifecycleOwner, EventObserver {
    })
    viewModel.clearJournalEditEvents.observe(viewLifecycleOwner, EventObserver {
      journalBinder.clear()
    })
    // A date chosen elsewhere in the app is forwarded to the view model, which then emits new
    // week, day and list data.
    mainViewModel.getLogDateEvents().observe(viewLifecycleOwner, EventObserver(viewModel::setDate))
    mainViewModel.getQuizAnsweredNotificationEvent().observe(viewLifecycleOwner, EventObserver {
      showSnackbar(it)
    })
    // Undoes the root-level accessibility hiding that the summary button applies when it opens the
    // bottom sheet.
    mainViewModel.getBottomSheetHiddenEvents().observe(viewLifecycleOwner, EventObserver {
      updateViewsForAccessibility(true)
    })
  }

  /**
   * Only selections that differ from the view model's selected week and day reach it. Tabs the
   * code selects to match the view model are not passed back, nor those selected while a strip is
   * being built (the first week tab as it is added, the day tab before its DayOfWeek tag is set).
   */
  override fun bindUIEvents() {
    lytWeekTabs.selections()
      .filter {
        // The tab count matches weeksData.first only once setupWeekTabLayout has added every tab.
        // Example: with 4 weeks, TabLayout auto-selects tab 0 when it is added while tabCount is
        // still 1, and that selection is dropped.
        lytWeekTabs.tabCount == viewModel.weeksData.value?.first && it.position != viewModel.selectedWeekNumber.value
      }
      .subscribe {
        viewModel.onWeekSelected(it.position)
        activity?.hideKeyboard(recyclerView)
      }
      .addTo(disposables)
    lytDayTabs.selections()
      .filter { it.tag != null && it.tag != viewModel.selectedDayData.value }
      .subscribe {
        // The filter guarantees a non-null tag, and setupDaysTabLayout stores only DayOfWeek
        // values in tab tags, so the cast holds.
        viewModel.onDaySelected(it?.tag as DayOfWeek)
        activity?.hideKeyboard(recyclerView)
      }
      .addTo(disposables)
    btnSummary.throttledClicks()
      .subscribe {
        activity?.hideKeyboard(recyclerView)
        mainViewModel.openSummary()
        // Hides the whole fragment from accessibility while the summary sheet is up; the
        // bottom-sheet-hidden event restores it.
        updateViewsForAccessibility(false)
      }
      .addTo(disposables)
    btnPaint.throttledClicks()
      .subscribe {
        mainViewModel.openStudioAndPaint()
      }
      .addTo(disposables)
    btnGiftAccept.throttledClicks()
      .subscribe {
        viewModel.onAcceptGiftClick()
      }
      .addTo(disposables)
    btnGiftDecline.throttledClicks()
      .subscribe {
        viewModel.onDeclineGiftClick()
      }
      .addTo(disposables)
    // The tutorial can be dismissed either with its button or by tapping the transparent overlay
    // behind it.
    btnDismissHowItWorksTutorial.throttledClicks()
      .mergeWith(viewOverlayTransparent.throttledClicks())
      .subscribe {
        viewModel.howItWorksTutorialSeen()
      }
      .addTo(disposables)
    btnCancelNoteEdit.throttledClicks()
      .subscribe {
        viewModel.cancelNoteEdit()
        // Focus is cleared after the view model has handled cancel or save, so the keyboard and
        // editing bar close.
        clearNoteEditTextFocus()
      }
      .addTo(disposables)
    btnSaveNoteEdit.throttledClicks()
      .subscribe {
        viewModel.saveNoteEdit()
        clearNoteEditTextFocus()
      }
      .addTo(disposables)
    loggedActivityClicksRelay
      .subscribe {
        viewModel.onActivitySelected(it)
        findNavController().navigate(RecordingFragmentDirections.actionRecordingFragmentToActivityDetailsFragment())
      }
      .addTo(disposables)
    unloggedActivityClicksRelay
      .subscribe {
        viewModel.onActivitySelected(it)
        findNavController().navigate(RecordingFragmentDirections.actionRecordingFragmentToActivityDetailsFragment())
      }
      .addTo(disposables)
    // This is the only relay subscription with an error handler; errors are logged instead of
    // going unhandled.
    filterBookmarkedActivitiesRelay
      .subscribe(viewModel::setActivityFilter, ::logException)
      .addTo(disposables)
    howItWorksClicksRelay
      .subscribe {
        mainViewModel.openLogInstructions(false)
      }.addTo(disposables)
    // Consecutive identical texts are dropped, so the view model sees each change once.
    noteTextChangedRelay
      .distinctUntilChanged()
      .subscribe(viewModel::noteTextChanged)
      .addTo(disposables)
    noteFocusLostRelay
      .subscribe {
        activity?.hideKeyboard(recyclerView)
      }
      .addTo(disposables)
    // distinctUntilChanged means keyboardStatusChanged runs only on an actual show/hide
    // transition, not on every layout pass.
    KeyboardVisibilityDetector.listen(ScreenViewHolder.createFrom(requireActivity()))
      .distinctUntilChanged()
      .subscribe { keyboardStatusChanged(it) }
      .addTo(disposables)
  }

  private fun setupRecyclerView() {
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.addItemDecoration(EmptyStateDividerItemDecoration(requireContext(), RecyclerView.VERTICAL))

    // Each of the seven binders gets a distinct integer. Click relays go into the binders, so item
    // taps return through bindUIEvents.
    adapter = ViewModelListAdapter().apply {
      registerBinder(EntryActivityBinder(0, loggedActivityClicksRelay))
      registerBinder(QuizPointsBinder(2))
      registerBinder(GiftsBinder(4))
      registerBinder(ActivityFiltersBinder(3, filterBookmarkedActivitiesRelay, howItWorksClicksRelay))
      registerBinder(ActivityBinder(1, unloggedActivityClicksRelay))
      registerBinder(CustomContentEmptyStateBinder(100))
      // Created and stored before registration so the same instance both renders notes and can be
      // cleared later.
      journalBinder = NoteBinder(5, noteTextChangedRelay, noteFocusLostRelay)
      registerBinder(journalBinder)
    }
    recyclerView.adapter = adapter
  }

  /**
   * Rebuilds the strip from scratch on every emission. Example: data (4, 1) gives tabs labelled
   * with 1 to 4; index 0 is auto-selected when added, and indices 2 and 3 are disabled because
   * they exceed 1.
   */
  private fun setupWeekTabLayout(data: Pair<Int, Int>) {
    lytWeekTabs.removeAllTabs()
    for (i in 0 until data.first) {
      val customView = LayoutInflater.from(context).inflate(R.layout.lyt_week_tab, null)
      (customView as TextView).text = String.format(getString(R.string.week_number), i + 1)
      // The Int tag is how resolveTabTouch finds the tab to select.
      customView.tag = i
      customView.setOnTouchListener { v, event ->
        resolveTabTouch(lytWeekTabs, v, event)
      }
      lytWeekTabs.addTab(
        lytWeekTabs.newTab().setCustomView(customView)
      )
      if (i > data.second) {
        enableTab(lytWeekTabs, i, false)
      }
    }
  }

  /**
   * Relies on lytDayTabs already holding tabs from the layout; indices without a tab are skipped.
   * Order follows DayOfWeek.values(), Monday first. Example: MONDAY gets label "M" and the full
   * name as its content description.
   */
  private fun setupDaysTabLayout() {
    DayOfWeek.values()
      .forEachIndexed { index, day ->
        val tab = lytDayTabs.getTabAt(index)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.lyt_day_tab, null)
        view.findViewById<SquareTextView>(R.id.txtDayOfWeek).text = day.name[0].toString()
        view.findViewById<SquareTextView>(R.id.txtDayOfWeek).contentDescription = day.name
        tab?.contentDescription = day.name
        tab?.customView = view
        // The tab tag holds the DayOfWeek for bindUIEvents. The custom view's own tag is later set
        // to the index by setupDayStates, and the two tags are separate.
        tab?.tag = day
      }
  }

  /**
   * For each index: LOGGED and LOCKED days get inverse text colour, only LOGGED days get the
   * points background, and only LOCKED days are disabled. The custom view is also given the index
   * tag and the touch interceptor.
   */
  private fun setupDayStates(days: List<DayState>) {
    days.forEachIndexed { index, state ->
      lytDayTabs.getTabAt(index)?.customView?.let { it as? TextView }?.setTextColor(
        ContextCompat.getColor(
          requireContext(),
          if (state.state == DayState.State.LOGGED || state.state == DayState.State.LOCKED) R.color.primary_inverse_text_color else R.color.primary_text_color
        )
      )
      lytDayTabs.getTabAt(index)?.customView?.backgroundTintList =
        ContextCompat.getColorStateList(requireContext(),
                                        if (state.state == DayState.State.LOGGED) R.color.points_color else R.color.bg_button_disabled_color)
      lytDayTabs.getTabAt(index)?.customView?.tag = index
      lytDayTabs.getTabAt(index)?.customView?.setOnTouchListener { v, event ->
        resolveTabTouch(lytDayTabs, v, event)
      }
      enableTab(lytDayTabs, index, state.state != DayState.State.LOCKED)
    }
  }

  /**
   * Disables both TabLayout's own tab view (child 0 is the internal strip, whose children are the
   * tab views) and the custom view inside it.
   */
  private fun enableTab(tabView: TabLayout, index: Int, enable: Boolean = true) {
    ((tabView.getChildAt(0) as? ViewGroup)?.getChildAt(index) as? ViewGroup)?.isEnabled = enable
    tabView.getTabAt(index)?.customView?.isEnabled = enable
  }

  /**
   * Always returns true, consuming every touch so TabLayout never selects a tab by itself.
   * Selection happens only on ACTION_UP, either directly or after confirmation.
   */
  private fun resolveTabTouch(tabLayout: TabLayout, v: View, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_UP) {
      val index = v.tag as Int
      if (viewModel.hasUnsavedChanges().not()) {
        tabLayout.getTabAt(index)?.select()
      } else {
        askUnsavedChangesConfirmation(tabLayout, index)
      }
    }
    return true
  }

  /**
   * LOADING shows the overlay with a spinner, ERROR keeps the overlay but hides the spinner, and
   * any other state removes the overlay.
   */
  private fun resolveState(state: RecordingViewModel.State) {
    when (state) {
      RecordingViewModel.State.LOADING -> {
        viewLoading.visibility = View.VISIBLE
        progressLoading.visibility = View.VISIBLE
      }
      RecordingViewModel.State.ERROR -> {
        viewLoading.visibility = View.VISIBLE
        progressLoading.visibility = View.GONE
      }
      else -> {
        viewLoading.visibility = View.GONE
      }
    }
  }

  private fun resolveNoEditingVisibility(isVisible: Boolean) {
    txtNoEditing.setVisibleOrGone(isVisible)
    noEditingDivider.setVisibleOrGone(isVisible)
  }

  /**
   * While the keyboard is up, bottom navigation is hidden and the note save/cancel bar is shown;
   * both revert when it hides.
   */
  private fun keyboardStatusChanged(isVisible: Boolean) {
    if (isVisible) {
      mainViewModel.hideBottomNavigation()
    } else {
      mainViewModel.showBottomNavigation()
    }
    lytEditNote.setVisibleOrGone(isVisible)
  }

  /**
   * "Stay" only closes the sheet. "Leave" selects the tab, and that selection then passes through
   * the filters in bindUIEvents to the view model.
   */
  private fun askUnsavedChangesConfirmation(tabLayout: TabLayout, index: Int) {
    val dialog = BottomSheetDialog(requireContext())
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_unsaved_changes, null)
    view.findViewById<TextView>(R.id.btnStay).setOnClickListener {
      dialog.dismiss()
    }
    view.findViewById<TextView>(R.id.btnLeave).setOnClickListener {
      tabLayout.getTabAt(index)?.select()
      dialog.dismiss()
    }
    dialog.setContentView(view)
    dialog.show()
  }

  /**
   * Joins the HTML-formatted first value, two fixed strings and a points phrase with single
   * spaces. Example: a second value of 50 is formatted into the points string, which is bolded and
   * coloured with the theme's colorPoints across its full length.
   */
  private fun resolveGiftReceivedMessage(data: Pair<String?, Int>) {
    txtGiftReceived.text = TextUtils.concat(
      data.first?.formatHtml(),
      SpannedString(" "),
      SpannedString(requireContext().getString(R.string.log_gift_message_first)),
      SpannedString(" "),
      SpannableString(String.format(requireContext().getString(R.string.log_gift_message_point), data.second)).apply {
        val start = 0
        val end = length
        setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(requireContext().getThemeColor(R.attr.colorPoints)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      },
      SpannedString(" "),
      SpannedString(requireContext().getString(R.string.log_gift_message_second)),
    )
  }

  /**
   * The first content fills the "logging begins" panel and its image; the second fills the
   * tutorial text, with its title, when present, bolded across its whole length.
   */
  private fun resolveLoggingNotStartedContent(data: Pair<CustomContent, CustomContent>) {
    Glide.with(this).load(data.first.imageUrl).into(imgLoggingBlocked)
    txtLoggingBegins.text = data.first.contentHtml.formatHtml()
    txtHowItWorksContent.text = data.second.contentHtml.formatHtml()
    txtHowItWorksTitle.text = data.second.titleHtml?.formatHtml()?.let { SpannableString(it).apply { setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) } }
  }

  /**
   * While the tutorial shows, the listed views and their descendants are hidden from accessibility
   * services, so screen readers stay within the tutorial.
   */
  private fun resolveTutorialVisibility(isVisible: Boolean) {
    lytHowItWorksTutorial.setVisibleOrGone(isVisible)
    viewOverlayTransparent.setVisibleOrGone(isVisible)
    viewsForAccessibilityHiding.forEach {
      it.importantForAccessibility = if (isVisible) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
      else View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }
  }

  /**
   * Acts on the fragment's root view, covering everything inside it; this is separate from the
   * per-view tutorial hiding.
   */
  private fun updateViewsForAccessibility(isVisible: Boolean) {
    view?.importantForAccessibility =
      if (isVisible) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
  }

  /**
   * Gives the tutorial panel a full-bounds rectangular outline, so its elevation shadow is drawn
   * as a plain rectangle.
   */
  private fun setupTutorialShadow() {
    lytHowItWorksTutorial.outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(view: View, outline: Outline) {
        outline.setRect(0, 0, view.width, view.height)
      }
    }
  }

  /**
   * Filled after super.onViewCreated. LiveData delivers to viewLifecycleOwner observers only once
   * that owner has started, so resolveTutorialVisibility runs after this list exists.
   */
  private fun setupViewsForAccessibility() {
    viewsForAccessibilityHiding = listOf(txtDate, txtLogLimit, btnPaint, btnSummary, lytWeekTabs, lytDayTabs, txtNoEditing, recyclerView)
  }

  /**
   * With a screen reader's touch exploration on, on Oreo and later accessibility focus is moved to
   * the previous list item. Without touch exploration the focus is simply cleared. If the manager
   * is unavailable, or touch exploration is on below Oreo, nothing is done.
   */
  private fun clearNoteEditTextFocus() {
    val accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    if (accessibilityManager != null) {
      val touchIsExplorationEnabled = accessibilityManager.isTouchExplorationEnabled
      val focussedView = recyclerView.focusedChild
      if (touchIsExplorationEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Oreo
          handleAccessibilityFocus(focussedView)
        }
      } else {
        focussedView.clearFocus()
      }
    }
  }

  /**
   * Example: the edited item is at position 5, so position 4 receives accessibility focus. If 4
   * has no bound view holder, the list scrolls to it first, and the 400 ms delay gives the scroll
   * time to bind it before the focus action is sent.
   */
  private fun handleAccessibilityFocus(focussedView: View) {
    val focussedViewAdapterPosition = recyclerView.getChildAdapterPosition(focussedView)
    if (recyclerView.findViewHolderForAdapterPosition(focussedViewAdapterPosition - 1) == null) {
      // Scroll so the previous item has a view holder when focus moves to it.
      recyclerView.scrollToPosition(focussedViewAdapterPosition - 1)
    }
    Handler().postDelayed({
      recyclerView.findViewHolderForAdapterPosition(focussedViewAdapterPosition - 1)?.itemView
        ?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }, 400)
    focussedView.clearFocus()
  }

  /**
   * Loads the gift image as an animated GIF rather than a static first frame.
   */
  private fun loadGif() {
    Glide.with(this)
      .asGif()
      .load(R.drawable.img_gift_points)
      .into(imgGift)
  }

  /**
   * Scoped to the logGraph navigation graph, so the same instance is shared by the destinations in
   * that graph, such as the activity details screen reached from the list.
   */
  override fun initViewModel(savedInstanceState: Bundle?): RecordingViewModel {
    return navGraphViewModels<RecordingViewModel>(R.id.logGraph).value
  }
}
