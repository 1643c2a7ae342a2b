/*
 * Shows one activity's details in the log flow and swaps the lower panel between quiz, log, edit,
 * no-WOA and limit-reached layouts according to the state the RecordingViewModel reports. That
 * view model is shared across the log navigation graph, and a MainActivityViewModel scoped to the
 * host activity handles bottom navigation, the studio and the quiz-answered dialog.
 * observeViewModel pushes LiveData values into the views, and bindUIEvents turns throttled clicks
 * into view-model calls or navigation to the quiz, feels and delete dialogs. Tutorial overlays
 * block scrolling through scrollingEnabled and hide the screen from accessibility services through
 * viewsForAccessibilityHiding.
 */
package com.selvovia.woa.presentation.log.activities

import android.graphics.Outline
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.bumptech.glide.Glide
import com.selvovia.woa.R
import com.selvovia.woa.data.activities.LocalActivity
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.log.recording.RecordingViewModel
import com.selvovia.woa.presentation.main.MainActivityViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.showSnackbar
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_activity_details.*

class ActivityDetailsFragment : BaseFragment<RecordingViewModel>() {

	override val viewModelClass = RecordingViewModel::class.java
	override val layoutId = R.layout.fragment_activity_details
	// Assigned in initViewModel and used in onViewCreated and onDestroy, so initViewModel must run
	// before either of them.
	private lateinit var mainViewModel: MainActivityViewModel
	// The scroll view's touch listener reads this flag. It is false while the transparent overlay
	// is visible, and the listener then consumes every touch.
	private var scrollingEnabled = true
	// Set in setupViewsForAccessibility during onViewCreated. Both tutorial resolvers iterate it,
	// and because it is lateinit they must not run before it is assigned.
	private lateinit var viewsForAccessibilityHiding: List<View>

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Paired with showBottomNavigation in onDestroy, so the navigation stays hidden until the
		// fragment is destroyed, not just its view.
		mainViewModel.hideBottomNavigation()
		txtActivityContent.movementMethod = LinkMovementMethod() // Clickable links in txtActivityContent

		imgFeels.isSelected = true

		setupTutorialShadow()

		setupScrollViewTouchListener()

		setupViewsForAccessibility()
	}

	override fun initViewModel(args: Bundle?): RecordingViewModel {
		mainViewModel = ViewModelProviders.of(requireActivity()).get(MainActivityViewModel::class.java)

		// Shared with the other screens of the log navigation graph
		return navGraphViewModels<RecordingViewModel>(R.id.logGraph).value
	}

	override fun onDestroy() {
		mainViewModel.showBottomNavigation()
		super.onDestroy()
	}

	override fun observeViewModel() {
		// A null activity, point count or state is skipped and the views keep their previous
		// content. A null entry activity still reaches showFeels, which passes null feels to the
		// view model.
		viewModel.selectedActivity.observe(viewLifecycleOwner, Observer { it?.let(::showActivity) })
		viewModel.selectedEntryActivity.observe(viewLifecycleOwner, Observer { showFeels(it) })
		viewModel.quizPoints.observe(viewLifecycleOwner, Observer { it?.let(::resolveQuizPoints) })
		viewModel.activityPoints.observe(viewLifecycleOwner, Observer { it?.let(::resolveActivityPoints) })
		viewModel.activityState.observe(viewLifecycleOwner, Observer { it?.let(::resolveState) })
		viewModel.maxActivitiesLoggedString.observe(viewLifecycleOwner, Observer(txtMaxLogged::setText))
		viewModel.quizAnsweredEvent.observe(viewLifecycleOwner, EventObserver { setShouldShowQuizAnsweredDialog(it) })
		viewModel.logTutorialVisibility.observe(viewLifecycleOwner, Observer { resolveLogTutorialVisibility(it) })
		viewModel.bookmarkTutorialVisibility.observe(viewLifecycleOwner, Observer { resolveBookmarkTutorialVisibility(it) })
		viewModel.errorEvents.observe(viewLifecycleOwner, EventObserver { showSnackbar(it) })
		viewModel.backToLogEvents.observe(viewLifecycleOwner, EventObserver { activity?.onBackPressed() })
		viewModel.bookmarkVisibility.observe(viewLifecycleOwner, Observer(btnBookmark::setVisibleOrGone))
		viewModel.transparentOverlayVisibility.observe(viewLifecycleOwner, Observer { resolveTransparentOverlayVisibility(it) })
		viewModel.quizTutorialVisibility.observe(viewLifecycleOwner, Observer { resolveQuizTutorialVisibility(it) })
	}

	override fun bindUIEvents() {
		// The quiz and log buttons both mark the tutorial as seen before navigating, so any
		// tutorial showing is dismissed along with the click.
		btnQuiz.throttledClicks().subscribe {
			viewModel.tutorialSeen()
			showQuizDialog()
		}.addTo(disposables)

		btnLog.throttledClicks().subscribe {
			viewModel.tutorialSeen()
			showFeelsDialog()
		}.addTo(disposables)

		btnStudio.throttledClicks().subscribe { mainViewModel.openStudio() }.addTo(disposables)

		// Requests the opposite of the button's current selection. The selection itself changes
		// only when selectedActivity emits again and showActivity runs.
		btnBookmark.throttledClicks().subscribe { viewModel.changeBookmarkState(!btnBookmark.isSelected) }.addTo(disposables)

		btnBack.throttledClicks().subscribe { activity?.onBackPressed() }.addTo(disposables)

		lytEdit.throttledClicks().subscribe { showFeelsDialog() }.addTo(disposables)

		btnDelete.throttledClicks().subscribe { showDeleteConfirmationDialog() }.addTo(disposables)

		// All four dismiss sources do the same thing, so they are merged into one subscription
		// that only marks the tutorial as seen.
		viewOverlayTransparent.throttledClicks()
				.mergeWith(btnDismissBookmarkTutorial.throttledClicks())
				.mergeWith(btnDismissActivityLogTutorial.throttledClicks())
				.mergeWith(btnDismissActivityQuizTutorial.throttledClicks())
				.subscribe {
					viewModel.tutorialSeen()
				}
				.addTo(disposables)
	}

	private fun resolveState(state: RecordingViewModel.ActivityState) {
		// Hiding every state view first leaves only the chosen state's views visible. For example,
		// EDIT ends with just btnDelete and lytEdit shown.
		clearState()
		when (state) {
			RecordingViewModel.ActivityState.NO_EDITING -> showNoEditing()
			RecordingViewModel.ActivityState.QUIZ -> showQuiz()
			RecordingViewModel.ActivityState.LOG -> showLog()
			RecordingViewModel.ActivityState.EDIT -> showEdit()
			RecordingViewModel.ActivityState.SELECT_WOA -> showNoWoa()
			// MAX_LOGGED and NO_EDITING share lytNoEditing and differ only in which text view is
			// shown.
			RecordingViewModel.ActivityState.MAX_LOGGED -> showMaxLogged()
		}
	}

	private fun clearState() {
		lytQuiz.setVisibleOrGone(false)
		lytLog.setVisibleOrGone(false)
		lytNoWoa.setVisibleOrGone(false)
		lytNoEditing.setVisibleOrGone(false)
		txtNoEditing.setVisibleOrGone(false)
		txtMaxLogged.setVisibleOrGone(false)
		btnDelete.setVisibleOrGone(false)
		lytEdit.setVisibleOrGone(false)
	}

	private fun showQuiz() {
		lytQuiz.setVisibleOrGone(true)
	}

	private fun showLog() {
		lytLog.setVisibleOrGone(true)
	}

	private fun showEdit() {
		btnDelete.setVisibleOrGone(true)
		lytEdit.setVisibleOrGone(true)
	}

	private fun showNoWoa() {
		lytNoWoa.setVisibleOrGone(true)
	}

	private fun showMaxLogged() {
		lytNoEditing.setVisibleOrGone(true)
		txtMaxLogged.setVisibleOrGone(true)
	}

	private fun showNoEditing() {
		lytNoEditing.setVisibleOrGone(true)
		txtNoEditing.setVisibleOrGone(true)
	}

	private fun showActivity(activity: LocalActivity) {
		// Glide.with(this) ties the image load to the fragment's lifecycle.
		Glide.with(this).load(activity.image).into(imgActivity)
		txtActivityType.text = activity.category
		txtActivityName.text = activity.name
		txtActivityContent.text = activity.content.formatHtml()
		// The selected state and the content description both follow activity.bookmarked, so the
		// button and its spoken label stay consistent.
		btnBookmark.isSelected = activity.bookmarked
		btnBookmark.contentDescription = getString(
				if (activity.bookmarked) R.string.description_remove_from_bookmarks else R.string.description_bookmark_activity
		)
	}

	private fun showFeels(activity: EntryActivity?) {
		// Also stores the feels string, which showFeelsDialog later passes as the dialog's
		// argument. It reflects the last entry activity observed.
		imgFeels.setImageResource(viewModel.getFeelsResourceId(activity?.feels))
		viewModel.currentActivityFeels = viewModel.getFeelsString(activity?.feels)
	}

	private fun resolveQuizPoints(points: Int) {
		txtQuizPoints.text = points.toString()
	}

	private fun resolveActivityPoints(points: Int) {
		txtLogPoints.text = points.toString()
	}

	private fun showQuizDialog() {
		findNavController().navigate(ActivityDetailsFragmentDirections.actionActivityDetailsFragmentToQuizDialogFragment())
	}

	private fun showFeelsDialog() {
		// Uses currentActivityFeels as set by the most recent showFeels, so the dialog opens with
		// the currently logged feels.
		findNavController().navigate(ActivityDetailsFragmentDirections.actionActivityDetailsFragmentToSelectFeelsDialogFragment(viewModel.currentActivityFeels))
	}

	private fun showDeleteConfirmationDialog() {
		findNavController().navigate(ActivityDetailsFragmentDirections.actionActivityDetailsFragmentToDeleteActivityDialogFragment())
	}

	private fun setShouldShowQuizAnsweredDialog(message: String) {
		mainViewModel.onQuizAnsweredDialogEvent(message)
	}

	// Each tutorial gets an outline covering its full bounds, rebuilt from the view's current
	// width and height, so its shadow is drawn as a plain rectangle.
	private fun setupTutorialShadow() {
		lytBookmarkTutorial.outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				outline.setRect(0, 0, view.width, view.height)
			}
		}
		lytLogActivityTutorial.outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				outline.setRect(0, 0, view.width, view.height)
			}
		}
		lytActivityQuizTutorial.outlineProvider = object : ViewOutlineProvider() {
			override fun getOutline(view: View, outline: Outline) {
				outline.setRect(0, 0, view.width, view.height)
			}
		}
	}

	// disable scrolling when transparent overlay is shown
	private fun setupScrollViewTouchListener() {
		// Returning true consumes the event before the ScrollView handles it. With
		// scrollingEnabled false, every drag is swallowed.
		scrollView.setOnTouchListener { _, _ ->
			!scrollingEnabled
		}
	}

	private fun setupViewsForAccessibility() {
		viewsForAccessibilityHiding = listOf(
				scrollView,
				lytQuiz,
				lytLog,
				lytNoWoa,
				lytNoEditing
		)
	}

	private fun resolveBookmarkTutorialVisibility(show: Boolean) {
		lytBookmarkTutorial.setVisibleOrGone(show)
		if (show) {
			// Scrolls back to the top while the bookmark tutorial is showing.
			scrollView.smoothScrollTo(0, 0)
		}
	}

	private fun resolveLogTutorialVisibility(show: Boolean) {
		lytLogActivityTutorial.setVisibleOrGone(show)

		// Hide views for accessibility when tutorial is showing
		viewsForAccessibilityHiding.forEach { view ->
			view.importantForAccessibility = if (show) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
		}
		// The tutorial gets the opposite setting from the listed views. With show true the listed
		// views hide their descendants and the tutorial stays reachable; with show false the
		// reverse applies.
		lytLogActivityTutorial.importantForAccessibility = if (!show) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
	}

	private fun resolveQuizTutorialVisibility(show: Boolean) {
		lytActivityQuizTutorial.setVisibleOrGone(show)

		// Hide views for accessibility when tutorial is showing
		viewsForAccessibilityHiding.forEach { view ->
			view.importantForAccessibility = if (show) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
		}
		// Writes the same shared list as resolveLogTutorialVisibility, so whichever tutorial
		// resolver runs last decides the listed views' accessibility.
		lytActivityQuizTutorial.importantForAccessibility = if (!show) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
	}

	private fun resolveTransparentOverlayVisibility(show: Boolean) {
		viewOverlayTransparent.setVisibleOrGone(show)
		scrollingEnabled = !show // enable scrolling when overlay hidden, disable when shown
	}
}
