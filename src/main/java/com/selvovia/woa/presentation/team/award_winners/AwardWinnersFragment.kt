/*
 * Shows the award winners for a competition: a tab for each week, the selected week's title,
 * ribbon image and text, and a list of the winning teams. Observers in observeViewModel rebuild
 * the tabs, select the current week, fill the text and swap the RecyclerView between a
 * three-column grid of teams and a single-column list with a no-winners item. Tab taps go to the
 * view model through bindUIEvents, and team taps go through a PublishRelay to onSelectTeamClick. A
 * details-dialog event from the view model then opens the award winner dialog through navigation.
 */
package com.selvovia.woa.presentation.team.award_winners

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.selvovia.woa.R
import com.selvovia.woa.data.promotion.CompetitionWeek
import com.selvovia.woa.data.teams.remote.RemoteTeam
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.base.recyclerview.binders.AwardWinnersEmptySignBinder
import com.selvovia.woa.presentation.base.recyclerview.listitems.ListItem
import com.selvovia.woa.presentation.team.TeamHubFragmentDirections
import com.selvovia.woa.presentation.views.GridOffsetItemDecoration
import com.selvovia.woa.util.extensions.fromHtml
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.platform.getThemeColor
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.rxkotlin.addTo
import uk.co.deanwild.flowtextview.FlowTextView

class AwardWinnersFragment : BaseFragment<AwardWinnersViewModel>() {

    override val viewModelClass: Class<AwardWinnersViewModel> = AwardWinnersViewModel::class.java

    override val layoutId: Int = R.layout.fragment_award_winners

    private lateinit var gridAdapter: ViewModelListAdapter

    private lateinit var listAdapter: ViewModelListAdapter

    private var recyclerViewDecoration: RecyclerView.ItemDecoration? = null

    /**
     * The view model is shared by every fragment that asks for it in the teamGraph navigation
     * graph, so the selected week and its content outlive this fragment's view.
     */
    override fun initViewModel(args: Bundle?): AwardWinnersViewModel {
        // Scoped to the team navigation graph
        val awardWinnersViewModel: AwardWinnersViewModel by navGraphViewModels(R.id.teamGraph)
        return awardWinnersViewModel
    }

    /**
     * setupRecyclerView runs before super.onViewCreated. The lateinit adapters are read by the
     * teams and noWinnersContent observers and by resolveListState, and reading them before they
     * are assigned throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()

        super.onViewCreated(view, savedInstanceState)

        // The FlowTextView is styled in code with the default text size, the theme's secondary
        // text colour and a typeface for each style. Each getFont result is forced non-null, so a
        // font that fails to load throws here.
        with(view.findViewById<FlowTextView>(R.id.txtContent)) {
            setTextSize(resources.getDimension(R.dimen.default_text_size))
            setColor(requireContext().getThemeColor(android.R.attr.textColorSecondary))
            setTypeface(mapOf(
                Typeface.NORMAL to ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_regular)!!,
                Typeface.ITALIC to ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_italic)!!,
                Typeface.BOLD to ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_bold)!!,
                Typeface.BOLD_ITALIC to ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_bold_italic)!!
            ))
        }
    }

    override fun observeViewModel() {
        viewModel.weeks
            .observe(viewLifecycleOwner) { setupWeekTabsLayout(it) }

        // For example, with index 4, tab 4 is selected at once. After 300 ms the tab strip scrolls
        // so that tab 4 sits at offset 0 and is in view.
        viewModel.selectedWeek
            .observe(viewLifecycleOwner) { index ->
                val tabLayout = requireView().findViewById<TabLayout>(R.id.lytWeekTabs)
                tabLayout.getTabAt(index)?.select()
                // Scroll to the selected tab after a short delay
                tabLayout.postDelayed({
                    tabLayout.setScrollPosition(index, 0f, true)
                }, 300)
            }

        viewModel.content
            .observe(viewLifecycleOwner) { it?.let(::showWeekContent) }

        viewModel.listState
            .observe(viewLifecycleOwner) { resolveListState(it) }

        // Teams always go to gridAdapter, whichever adapter the RecyclerView is showing at the
        // time.
        viewModel.teams
            .observe(viewLifecycleOwner) { gridAdapter.submitList(it) }

        viewModel.noWinnersContent
            .observe(viewLifecycleOwner) { setupNoWinnersContent(it) }

        // EventObserver is used so that each dialog event opens the dialog at most once.
        viewModel.detailsDialogEvent
            .observe(viewLifecycleOwner, EventObserver { showDetailsDialog() })
    }

    override fun bindUIEvents() {
        // The first two selection emissions are dropped, and each later selected tab position goes
        // to onWeekSelected. The subscription lives in disposables.
        requireView()
            .findViewById<TabLayout>(R.id.lytWeekTabs)
            .selections()
            .skip(2) // Ignore the first two selection events
            .subscribe { selectedTab ->
                viewModel.onWeekSelected(selectedTab.position)
            }
            .addTo(disposables)
    }

    /**
     * Every resume asks the view model to select the current week again, and the selectedWeek
     * observer then moves the tab strip.
     */
    override fun onResume() {
        super.onResume()
        viewModel.selectCurrentWeek()
    }

    /**
     * Each call clears all tabs and builds them again from the list, so the tab positions always
     * match the list indices that selectedWeek and onWeekSelected use.
     */
    private fun setupWeekTabsLayout(weeks: List<CompetitionWeek>) {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.lytWeekTabs)
        tabLayout.removeAllTabs()
        weeks.forEachIndexed { index, week ->
            val tabView = LayoutInflater.from(context).inflate(R.layout.lyt_week_tab, null) as TextView
            // The title is formatted from the week name and number. If the fragment has no
            // context, the text is null.
            tabView.text = context?.getString(R.string.award_winners_tab_title)
                ?.let { String.format(it, week.name, week.weekNumber) }
            tabView.tag = index

            val tab = tabLayout.newTab()
                .setCustomView(tabView)

            tabLayout.addTab(tab)

            // Inactive weeks still get a tab, so the indices stay aligned, but that tab is
            // disabled.
            if (!week.active) {
                tabLayout.enableTab(index, enable = false)
            }
        }
    }

    /**
     * The TabLayout's first child is treated as the strip that holds the tab views, and the child
     * at index is disabled along with the custom TextView. A missing child or a failed cast is
     * skipped quietly.
     */
    private fun TabLayout.enableTab(index: Int, enable: Boolean = true) {
        val tabView = getChildAt(0) as? ViewGroup
        tabView?.getChildAt(index)?.let {
            (it as? ViewGroup)?.isEnabled = enable
        }
        getTabAt(index)?.customView?.isEnabled = enable
    }

    /**
     * Two adapters are built once: a grid adapter that renders teams with AwardWinnerBinder, and a
     * list adapter that renders the empty sign. resolveListState picks which one is attached.
     */
    private fun setupRecyclerView() {
        // The same relay is handed to AwardWinnerBinder and subscribed in bindListClickEvents, so
        // any team pushed into it by the binder goes to onSelectTeamClick.
        val detailsClickRelay = PublishRelay.create<RemoteTeam>()

        gridAdapter =
            ViewModelListAdapter().apply {
                registerBinder(AwardWinnerBinder(0, detailsClickRelay))
            }
        listAdapter =
            ViewModelListAdapter().apply {
                registerBinder(AwardWinnersEmptySignBinder(100))
            }

        bindListClickEvents(detailsClickRelay)
    }

    private fun bindListClickEvents(detailsClickRelay: Relay<RemoteTeam>) {
        detailsClickRelay
            .subscribe(viewModel::onSelectTeamClick)
            .addTo(disposables)
    }

    /**
     * EMPTY shows listAdapter in a linear layout, and FILLED shows gridAdapter in a three-column
     * grid. Any other state leaves the RecyclerView unchanged.
     */
    private fun resolveListState(state: AwardWinnersViewModel.ListState) {
        when (state) {
            AwardWinnersViewModel.ListState.EMPTY -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutManager = LinearLayoutManager(requireContext())
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .adapter = listAdapter

                // The grid offset decoration is removed so that the single-column list is not
                // drawn with grid spacing.
                recyclerViewDecoration?.let {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)
                        .removeItemDecoration(it)
                }
            }
            AwardWinnersViewModel.ListState.FILLED -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutManager = GridLayoutManager(requireContext(), 3)
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .adapter = gridAdapter

                // The previous decoration is removed before a new one is added. Without this, two
                // FILLED states in a row would stack two offset decorations and double the
                // spacing.
                recyclerViewDecoration?.let {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)
                        .removeItemDecoration(it)
                }
                recyclerViewDecoration = GridOffsetItemDecoration(requireContext(), R.dimen.tiny_margin)

                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .addItemDecoration(recyclerViewDecoration!!)
            }
            else -> {
            }
        }
    }

    /**
     * The description is parsed from HTML into the FlowTextView. Its plain text is copied into
     * contentDescription so that screen readers get the flowed text.
     */
    private fun showWeekContent(week: CompetitionWeek) {
        requireView().findViewById<TextView>(R.id.txtTitle).text = week.name

        requireView().findViewById<FlowTextView>(R.id.txtContent).text = week.description.fromHtml()
        requireView().findViewById<FlowTextView>(R.id.txtContent).contentDescription = requireView().findViewById<FlowTextView>(R.id.txtContent).text.toString()

        // Set the text again once the ribbon image is loaded
        Glide
            .with(this)
            .load(week.ribbonImageUrl)
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Setting the text again after the image is ready makes the FlowTextView lay
                    // its text out with the ribbon image already loaded.
                    requireView().findViewById<FlowTextView>(R.id.txtContent).text = week.description.fromHtml()
                    return false // let Glide set the image on the target
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return true // skip the target's error handling
                }
            })
            .into(requireView().findViewById<ImageView>(R.id.imgRibbon))
    }

    /**
     * The no-winners item replaces the whole contents of listAdapter as its only entry.
     */
    private fun setupNoWinnersContent(item: ListItem) {
        listAdapter.submitList(listOf(item))
    }

    private fun showDetailsDialog() {
        findNavController().navigate(TeamHubFragmentDirections.actionTeamHubFragmentToAwardWinnerDialog())
    }
}
