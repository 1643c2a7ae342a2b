/*
 * Shows the outcome of the promotion step and sends the user onward. The activity-scoped
 * EOPViewModel receives the two button actions. PromotionResultViewModel supplies the title,
 * result, activity text and evaluation button visibility through LiveData tied to the view
 * lifecycle.
 */
package com.selvovia.woa.presentation.eop.result

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.eop.EOPViewModel
import com.selvovia.woa.util.extensions.setVisibleOrGone
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.rxkotlin.addTo

class PromotionResultFragment : BaseFragment<PromotionResultViewModel>() {

    override val viewModelClass: Class<PromotionResultViewModel> = PromotionResultViewModel::class.java
    override val layoutId: Int = R.layout.fragment_promotion_result

    private lateinit var eopViewModel: EOPViewModel

    override fun initViewModel(args: Bundle?): PromotionResultViewModel {
        // With activity scope, this fragment gets the same EOPViewModel instance that the hosting
        // activity and its other fragments get from that provider.
        eopViewModel = ViewModelProviders.of(requireActivity()).get(EOPViewModel::class.java)
        return super.initViewModel(args)
    }

    override fun bindUIEvents() {
        // throttledClicks limits how often rapid taps reach the view model, and adding the
        // subscription to disposables lets it be disposed with the fragment's other subscriptions.
        requireView().findViewById<TextView>(R.id.btnEvaluation).throttledClicks().subscribe {
            eopViewModel.showEvaluation()
        }.addTo(disposables)

        requireView().findViewById<TextView>(R.id.btnStudio).throttledClicks().subscribe {
            eopViewModel.backToStudio()
        }.addTo(disposables)
    }

    override fun observeViewModel() {
        // Each observer passes the new value straight to the view's setter, and observing with
        // viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.title.observe(viewLifecycleOwner, Observer<CharSequence>(requireView().findViewById<TextView>(R.id.txtTitle)::setText))
        viewModel.result.observe(viewLifecycleOwner, Observer<CharSequence>(requireView().findViewById<TextView>(R.id.txtResult)::setText))
        viewModel.activity.observe(viewLifecycleOwner, Observer<CharSequence>(requireView().findViewById<TextView>(R.id.txtActivity)::setText))
        viewModel.evaluationButtonVisibility.observe(viewLifecycleOwner, Observer<Boolean>(requireView().findViewById<TextView>(R.id.btnEvaluation)::setVisibleOrGone))
    }
}
