/*
 * Hosts its own child fragment stack inside R.id.lytContainer. getInstance records the root
 * fragment's class name in the arguments, and onViewCreated creates that root by reflection. The
 * BackstackManager methods then push and pop further fragments on the child fragment manager.
 */
package com.selvovia.woa.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selvovia.woa.R

internal class BackstackHolderFragment : Fragment(), BackstackManager {
    companion object {
        private const val FRAGMENT_NAME = "fragment_name"

        fun <T : Fragment> getInstance(fragmentClass: Class<T>): BackstackHolderFragment {

            val fragment = BackstackHolderFragment()
            val bundle = Bundle()
            bundle.putString(FRAGMENT_NAME, fragmentClass.name)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the previous children, so adding
        // the root again would stack a duplicate on top.
        if (childFragmentManager.findFragmentById(R.id.lytContainer) != null) {
            return
        }
        // The named class needs a public no-argument constructor. A class that is not a Fragment
        // is ignored, and an unknown name makes forName throw.
        arguments?.getString(FRAGMENT_NAME)?.let { fragmentName ->
            (Class.forName(fragmentName).newInstance() as? Fragment)?.let { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.lytContainer, fragment)
                    .commit()
            }
        }
    }

    override fun addFragmentToBackstack(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.lytContainer, fragment)
            .addToBackStack(null)
            .commit()

    }

    /**
     * Returns false when only the root remains, because the root is added without a back stack
     * entry.
     */
    override fun popBackstack(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }
}
