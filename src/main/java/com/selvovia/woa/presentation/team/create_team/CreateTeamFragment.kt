package com.selvovia.woa.presentation.team.create_team

import androidx.lifecycle.Observer
import androidx.navigation.navGraphViewModels
import com.jakewharton.rxbinding3.widget.textChanges
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.team.TeamHubViewModel
import com.selvovia.woa.util.extensions.showSnackbarError
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_create_team.*

/**
 * The Create tab of the team hub: a name and a motto for a new team led by the current user.
 */
class CreateTeamFragment : BaseFragment<CreateTeamViewModel>() {

    private val hubViewModel: TeamHubViewModel by navGraphViewModels(R.id.teamGraph)

    override val viewModelClass: Class<CreateTeamViewModel> = CreateTeamViewModel::class.java
    override val layoutId: Int = R.layout.fragment_create_team

    override fun observeViewModel() {
        // The button is enabled only while the name is not blank.
        viewModel.createButtonAvailability.observe(viewLifecycleOwner, Observer(btnCreateTeam::setEnabled))
        // The hub rebuilds its tabs into the new team once it hears of it.
        viewModel.teamCreatedEvent.observe(viewLifecycleOwner, EventObserver { hubViewModel.onTeamCreated() })
        // The view model sends either the server's message or a fallback text.
        viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { activity?.showSnackbarError(it) })
    }

    override fun bindUIEvents() {
        // Handed over on each view binding; the view model drops the previous subscription.
        viewModel.setTextChangesObservables(etTeamName.textChanges(), etTeamMotto.textChanges())
        // The text is read at click time, not from the text streams.
        btnCreateTeam.throttledClicks()
            .subscribe { viewModel.onCreateClick(etTeamName.text, etTeamMotto.text) }
            .addTo(disposables)
    }
}
