/*
 * Shows a paged gallery of posts that can switch between a list and a three-column grid, with
 * filter chips and a bottom sheet for post details. The view model drives the screen through the
 * LiveData observed in observeViewModel: each page of posts goes to both adapters, and the gallery
 * state decides which adapter, layout manager and decoration the RecyclerView uses. Item clicks
 * flow from the binders through relays created in setupRecyclerView and are forwarded to the view
 * model in bindListClickEvents. Chip checks flow through filterSubject. Selecting a post opens the
 * details fragment in the bottom sheet and hides the main layout from accessibility. It also
 * installs a back callback, which the sheet's hidden listener removes.
 */
package com.selvovia.woa.presentation.gallery

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.chip.Chip
import com.selvovia.woa.NavMainDirections
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.posts.WallableFilter
import com.selvovia.woa.presentation.alert.AttachedUsersDialog
import com.selvovia.woa.presentation.alert.PostOptionsDialog
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.PagedViewModelListAdapter
import com.selvovia.woa.presentation.gallery.binders.GalleryGridBinder
import com.selvovia.woa.presentation.gallery.binders.GalleryGridReportedBinder
import com.selvovia.woa.presentation.gallery.binders.GalleryListBinder
import com.selvovia.woa.presentation.gallery.binders.GalleryReportedPostBinder
import com.selvovia.woa.presentation.resources.PostListItem
import com.selvovia.woa.presentation.views.GridOffsetItemDecoration
import com.selvovia.woa.presentation.views.bottom_sheet_dialog.BottomSheetDialogListener
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_gallery.*
import java.util.concurrent.TimeUnit

class GalleryFragment : BaseFragment<GalleryViewModel>() {

  override val viewModelClass = GalleryViewModel::class.java
  override val layoutId: Int = R.layout.fragment_gallery

  /**
   * Both adapters always receive the same paged list, so switching layouts only swaps the adapter
   * and never resubmits data.
   */
  private lateinit var listAdapter: PagedViewModelListAdapter<WallableListItem>
  private lateinit var gridAdapter: PagedViewModelListAdapter<WallableListItem>
  // Changes the recyclerView Decoration when switching between the layouts
  private var recyclerViewDecoration: RecyclerView.ItemDecoration? = null
  // Keeps track of which gallery layout is being displayed
  private var recyclerViewState = GalleryViewModel.GalleryState.LIST

  /**
   * Assigned in onViewCreated and only added to the dispatcher by showDetails, so it exists before
   * any details sheet can open.
   */
  private lateinit var detailsBackPressedCallback: OnBackPressedCallback

  /**
   * Chip listeners push into this subject and bindUIEvents subscribes it; being a PublishSubject,
   * it drops any value emitted before that subscription.
   */
  private val filterSubject = PublishSubject.create<WallableFilter>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Runs before super so the lateinit adapters and relays exist before any observer submits a
    // list to them.
    setupRecyclerView()
    super.onViewCreated(view, savedInstanceState)
    detailsBottomSheet.setListener(object : BottomSheetDialogListener {
      override fun getScalingView(): View = lytGalleryMain
      override fun getFadingViews(): List<View> = emptyList()
      // Undoes each step of showDetails: removes the child fragment, restores accessibility and
      // unregisters the back callback.
      override fun onBottomSheetHidden() {
        detailsBottomSheet.removeFragment(childFragmentManager)
        updateViewsForAccessibility(enable = true)
        detailsBackPressedCallback.remove()
      }
    })
    // Created enabled; while registered it closes the sheet instead of letting back navigation
    // leave the screen.
    detailsBackPressedCallback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        detailsBottomSheet.dismiss()
      }
    }
  }

  /**
   * The instance is scoped to the galleryGraph navigation graph, so every destination in that
   * graph shares it.
   */
  override fun initViewModel(args: Bundle?) = navGraphViewModels<GalleryViewModel>(R.id.galleryGraph).value

  override fun observeViewModel() {
    viewModel.getFilters().observe(viewLifecycleOwner, ::resolveFilters)
    viewModel.getCurrentFilter().observe(viewLifecycleOwner, ::selectFilter)
    viewModel.getPostsData().observe(viewLifecycleOwner) {
      listAdapter.submitList(it)
      gridAdapter.submitList(it)
    }
    viewModel.getState().observe(viewLifecycleOwner, ::resolveState)
    viewModel.getGalleryState().observe(viewLifecycleOwner, ::resolveGalleryState)
    viewModel.getOptionsEvent().observe(viewLifecycleOwner, EventObserver(::showOptionsDialog))
    viewModel.getEmptyFilterVisibility().observe(viewLifecycleOwner, ::resolveViewVisibilities)
    viewModel.getEmptyStateMessage().observe(viewLifecycleOwner, ::setEmptyState)
    viewModel.getCloseDetailsEvent().observe(
        viewLifecycleOwner,
        EventObserver {
          detailsBottomSheet.dismiss()
        }
    )
    viewModel.getEditPostEvent().observe(viewLifecycleOwner, EventObserver(::showEditPostDialog))
    viewModel.postAttachedUsersVisible.observe(
        viewLifecycleOwner,
        EventObserver { showPostAttachedUsers() }
    )
  }

  override fun bindUIEvents() {
    // throttleFirst passes only the first click of each 300 ms window; taps at 0, 100 and 350 ms
    // give two calls.
    btnList.clicks()
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { viewModel.onListStateClick() }
        .addTo(disposables)
    btnGrid.clicks()
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { viewModel.onGridStateClick() }
        .addTo(disposables)

    filterSubject.subscribe(viewModel::onFilterSelected).addTo(disposables)
  }

  private fun setupRecyclerView() {
    // The field outlives the view, so a recreated view starts with the layout manager of the last
    // applied state, and resolveGalleryState then skips rebuilding it.
    recyclerView.layoutManager = if (recyclerViewState == GalleryViewModel.GalleryState.LIST) {
      LinearLayoutManager(context)
    } else {
      GridLayoutManager(context, 3)
    }
    (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    // Each post data item is submitted to its respective Relay event below
    // List Layout events
    val showDetailsSubject = PublishRelay.create<Pair<Post, Boolean>>()
    val optionsClickRelay = PublishRelay.create<WallableListItem>()
    val likeClicksRelay = PublishRelay.create<WallableListItem>()
    val likeCountClicksRelay = PublishRelay.create<Post>()
    val peekClicksRelay = PublishRelay.create<PostListItem>()

    listAdapter = PagedViewModelListAdapter<WallableListItem>(R.layout.list_item_wall_post_placeholder).apply {
      // List items get all five relays, while grid items below only get the details relay, so the
      // grid can only open details.
      registerBinder(
          GalleryListBinder(
              0, showDetailsSubject, optionsClickRelay, likeClicksRelay,
              likeCountClicksRelay, peekClicksRelay
          )
      )
      registerBinder(GalleryReportedPostBinder(1, showDetailsSubject))
    }
    // Grid Layout events

    gridAdapter = PagedViewModelListAdapter<WallableListItem>(R.layout.grid_item_work_placeholder).apply {
      registerBinder(GalleryGridBinder(0, showDetailsSubject))
      registerBinder(GalleryGridReportedBinder(1, showDetailsSubject))
    }

    // Both adapters share these relays, so one set of subscriptions serves either layout.
    bindListClickEvents(
        showDetailsSubject, optionsClickRelay, likeClicksRelay,
        likeCountClicksRelay, peekClicksRelay
    )
  }

  private fun bindListClickEvents(
    showDetailsSubject: Relay<Pair<Post, Boolean>>,
    optionsClickRelay: Relay<WallableListItem>,
    likeClicksRelay: Relay<WallableListItem>,
    likeCountClicksRelay: Relay<Post>,
    peekClicksRelay: Relay<PostListItem>
  ) {

    // The pair holds the post and whether the details should open with input shown; the view model
    // learns the selection before the sheet opens.
    showDetailsSubject.subscribe {
      viewModel.onPostSelected(it.first)
      showDetails(it.second)
    }
        .addTo(disposables)
    optionsClickRelay.subscribe { viewModel.onOptionClick(it, PostOptionsDialog.PostType.ART) }
        .addTo(disposables)
    // This is the only relay subscribed with an error handler; errors go to logException.
    likeClicksRelay.subscribe({ viewModel.onLikeClicked(it.post) }, ::logException)
        .addTo(disposables)
    likeCountClicksRelay.subscribe(viewModel::onPostLikesClicked).addTo(disposables)
    // Sends the opposite of the item's current peeking flag, so each click toggles it.
    peekClicksRelay.subscribe { viewModel.onPeekClicked(it.post.id, !it.peeking) }
        .addTo(disposables)
  }

  private fun showDetails(showInput: Boolean) {
    val fragment = GalleryDetailsFragment().apply {
      arguments = Bundle().apply { putBoolean("showInput", showInput) }
    }
    detailsBottomSheet.addFragment(childFragmentManager, fragment)
    detailsBottomSheet.show()
    // If the fragment has no activity, no back callback is added; tying it to viewLifecycleOwner
    // also drops it when the view is destroyed.
    activity?.apply { onBackPressedDispatcher.addCallback(viewLifecycleOwner, detailsBackPressedCallback) }
    updateViewsForAccessibility(enable = false)
  }

  private fun resolveState(state: GalleryViewModel.State) {
    // LOADING hides both empty layouts, while IDLE and EMPTY only hide the progress bar and leave
    // the empty layouts to resolveViewVisibilities.
    when (state) {
      GalleryViewModel.State.LOADING -> {
        progressGallery.setVisibleOrGone(true)
        lytGalleryEmpty.setVisibleOrGone(false)
        lytGalleryFilterEmpty.setVisibleOrGone(false)
      }
      GalleryViewModel.State.IDLE,
      GalleryViewModel.State.EMPTY -> {
        progressGallery.visibility = View.GONE
      }
    }
  }

  /**
   * The first value means the list is empty and the second means a filter other than "all" is
   * active. An empty list under another filter shows lytGalleryFilterEmpty, and an empty list under
   * "all" shows lytGalleryEmpty. The app bar stays visible under another filter so that the filters
   * can still be reached.
   */
  private fun resolveViewVisibilities(data: Pair<Boolean, Boolean>) {
    val isEmpty = data.first
    val isFiltered = data.second

    lytGalleryFilterEmpty.setVisibleOrGone(isEmpty && isFiltered)
    lytGalleryEmpty.setVisibleOrGone(isEmpty && !isFiltered)
    recyclerView.setVisibleOrGone(!isEmpty)
    // For example, empty and unfiltered gives (true, false): lytGalleryEmpty shows and both the
    // list and the app bar are gone.
    appBarGallery.setVisibleOrGone(!isEmpty || isFiltered)
  }

  private fun setEmptyState(state: GalleryViewModel.GalleryEmptyState) {
    // The filtered message uses a single text view; only the unfiltered layout has a title, and a
    // null title leaves that view with no text.
    if (state.isFiltered) {
      txtEmptyFilter.text = state.message.formatHtml()
    } else {
      txtTitleEmptyGallery.text = state.title?.formatHtml()
      txtContentEmptyGallery.text = state.message.formatHtml()
    }
  }

  private fun resolveGalleryState(state: GalleryViewModel.GalleryState) {
    val isListState = state == GalleryViewModel.GalleryState.LIST
    btnList.isSelected = isListState
    btnGrid.isSelected = !isListState
    // The layout manager is only replaced on a real change, because a new manager would lose the
    // scroll position.
    if (state != recyclerViewState) {
      recyclerView.layoutManager = if (isListState) {
        LinearLayoutManager(context)
      } else {
        GridLayoutManager(context, 3)
      }
    }
    recyclerView.adapter = if (isListState) listAdapter else gridAdapter
    // List state removes the last grid decoration; grid state creates a new decoration and adds it
    // each time this runs.
    if (isListState) {
      recyclerViewDecoration?.apply {
        recyclerView.removeItemDecoration(this)
      }
    } else {
      recyclerViewDecoration = GridOffsetItemDecoration(requireContext(), R.dimen.tiny_margin)
      recyclerView.addItemDecoration(recyclerViewDecoration!!)
    }
    recyclerViewState = state
  }

  private fun resolveFilters(filters: List<WallableFilter>) {
    // Each filter gets a checkable chip whose tag is the filter itself, which lets selectFilter
    // find it later.
    for (filter in filters) {
      val chip = Chip(context).apply {
        text = viewModel.getFilterName(filter)
        isClickable = true
        isCheckable = true
        tag = filter
      }
      // Only a chip becoming checked is forwarded; unchecking emits nothing.
      chip.setOnCheckedChangeListener { button, isChecked ->
        if (isChecked) filterSubject.onNext(button.tag as WallableFilter)
      }
      lytFilters.addView(chip)
    }
  }

  private fun selectFilter(filter: WallableFilter) {
    // Expects resolveFilters to have added a chip tagged with an equal filter; otherwise the cast
    // fails.
    val chip = lytFilters.findViewWithTag<View>(filter) as Chip
    // Skipping an already checked chip avoids a redundant check call on the group.
    if (!chip.isChecked) {
      lytFilters.check(chip.id)
    }
  }

  private fun updateViewsForAccessibility(enable: Boolean) {
    // NO_HIDE_DESCENDANTS hides the main layout and all its children from accessibility services
    // while the details sheet is open.
    lytGalleryMain.importantForAccessibility = if (enable) {
      View.IMPORTANT_FOR_ACCESSIBILITY_YES
    } else {
      View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }
  }

  private fun showEditPostDialog(post: WallableListItem) {
    activity?.let {
      EditWorkDialog.getInstance(post).show(it.supportFragmentManager, null)
    }
  }

  private fun showOptionsDialog(
    data: Triple<PostOptionsDialog.Action, PostOptionsDialog.Action?, PostOptionsDialog.PostType>
  ) {
    // The triple holds the primary action first, an optional second action, and then the post
    // type; each is passed by value along with the gallery source name.
    findNavController().navigate(
        NavMainDirections.actionGlobalToPostOptionsDialog(
            data.third.value, data.first.value, data.second?.value,
            PostOptionsDialog.Source.GALLERY.name
        )
    )
  }

  private fun showPostAttachedUsers() {
    // The dialog learns its caller only through the GALLERY source name.
    findNavController().navigate(
        GalleryFragmentDirections.actionGlobalToAttachedUsersDialog(
            AttachedUsersDialog.Source.GALLERY.name
        )
    )
  }
}
