/*
 * Shows the welcome title and content from WelcomeViewModel as formatted HTML. Tapping continue
 * moves the prestart flow forward through a PrestartViewModel scoped to the activity, so it is the
 * same instance the activity's other screens use.
 */
package com.selvovia.woa.presentation.prestart.welcome

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selvovia.woa.R
import com.selvovia.woa.presentation.base.BaseFragment
import com.selvovia.woa.presentation.prestart.PrestartViewModel
import com.selvovia.woa.util.extensions.formatHtml
import com.selvovia.woa.util.extensions.throttledClicks

import io.reactivex.rxkotlin.addTo

class WelcomeFragment : BaseFragment<WelcomeViewModel>() {
 
    private lateinit var prestartViewModel: PrestartViewModel
    
    override val viewModelClass = WelcomeViewModel::class.java

    override val layoutId = R.layout.fragment_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity() gives the activity's shared PrestartViewModel, not a new
        // one for this fragment.
        prestartViewModel = ViewModelProviders.of(requireActivity()).get(PrestartViewModel::class.java)
    }

    override fun observeViewModel() {
        // viewLifecycleOwner removes these observers when the view is destroyed, so requireView()
        // has a view on every emission.
        viewModel.title.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.txtWelcome).text = it.formatHtml()
        })

        viewModel.content.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.txtWelcomeContent).text = it.formatHtml()
        })
    }

    override fun bindUIEvents() {
        // The click subscription goes into disposables, so it ends with them instead of outliving
        // the fragment.
        requireView().findViewById<TextView>(R.id.btnContinue).throttledClicks().subscribe {
            prestartViewModel.moveToNextPage()
        }.addTo(disposables)
    }
}
