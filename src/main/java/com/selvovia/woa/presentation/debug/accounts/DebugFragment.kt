/*
 * Shows a debug screen that lists accounts from DebugViewModel and sends actions back to it. Row
 * clicks go from AccountBinder into a shared relay, are throttled here and passed to the view
 * model. The impersonate button passes the auth input's text to the view model. Account lists from
 * the view model become rows in the adapter, and a logout event closes this activity and opens
 * login. The adapter is lateinit, so setupRecyclerView must run before showAccounts.
 */
package com.selvovia.woa.presentation.debug.accounts

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvovia.woa.R
import com.selvovia.woa.data.accounts.Account
import com.selvovia.woa.presentation.base.ToolbarFragment
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter
import com.selvovia.woa.presentation.login.LoginActivity
import com.selvovia.woa.util.extensions.throttledClicks
import com.selvovia.woa.util.live.EventObserver
import com.selvovia.woa.util.log.logException
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_debug.*
import java.util.concurrent.TimeUnit

class DebugFragment : ToolbarFragment<DebugViewModel>() {

    override val viewModelClass: Class<DebugViewModel> = DebugViewModel::class.java
    override val layoutId: Int = R.layout.fragment_debug

    /**
     * The binder pushes clicked accounts into this relay and bindUIEvents subscribes to it; a
     * PublishRelay emits only to current subscribers, so clicks made before that subscription are
     * lost.
     */
    private val accountsClickRelay = PublishRelay.create<Account>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun getToolbarTitleRes(): Int? = R.string.title_debug

    override fun hasToolbarDivider(): Boolean = true

    //region List
    private fun setupRecyclerView() {
        rvAccounts.layoutManager = LinearLayoutManager(context)
        rvAccounts.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        adapter = ViewModelListAdapter().apply {
            registerBinder(AccountBinder(AccountListItem.TYPE, accountsClickRelay))
        }.also { rvAccounts.adapter = it }
    }

    private lateinit var adapter: ViewModelListAdapter
    //endregion

    //region Observe events
    override fun bindUIEvents() {
        // throttleFirst passes the first click and drops any others within the next 300 ms, so a
        // double tap selects an account once; errors go to logException.
        accountsClickRelay
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(
                viewModel::onAccountSelected,
                ::logException
            )
            .addTo(disposables)

        // The input text is read when each click arrives, not when the subscription is made.
        tvImpersonateButton.throttledClicks()
            .subscribe(
                { viewModel.onImpersonateClicked(tvAuthInput.text.toString()) },
                ::logException
            )
            .addTo(disposables)
    }
    //endregion

    //region Observe View Model
    override fun observeViewModel() {
        viewModel.accounts.observe(viewLifecycleOwner) { this.showAccounts(it) }
        viewModel.logoutEvents.observe(viewLifecycleOwner, EventObserver { navigateToLogin() })
    }

    /**
     * Each call maps the whole list into new AccountListItem rows and hands them to the adapter.
     */
    private fun showAccounts(accounts: List<Account>) = adapter.submitList(accounts.map { AccountListItem(it) })

    /**
     * The current activity finishes before login starts; each step is skipped if the fragment has
     * no activity or context.
     */
    private fun navigateToLogin() {
        activity?.finish()
        context?.let { startActivity(LoginActivity.getIntent(it)) }
    }
    //endregion
}
