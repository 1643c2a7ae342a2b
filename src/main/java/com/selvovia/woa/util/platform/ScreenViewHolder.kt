/*
 * Holds a screen's fixed outer view group, an inner view group meant to resize, and the visible
 * window height measured once at creation. The companion builds it either from an Activity's decor
 * view and content-frame grandparent, or from a Fragment's view and its root.
 */
package com.selvovia.woa.util.platform

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

data class ScreenViewHolder(
    val nonResizableLayout: ViewGroup,
    val resizableLayout: ViewGroup,
    val usableWindowHeight: Int
) {

    /**
     * Each call adds a listener that is not removed here, so every registered callback runs on
     * every detach.
     */
    fun onDetach(onDetach: () -> Unit) {
        nonResizableLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                onDetach()
            }

            override fun onViewAttachedToWindow(v: View) = Unit
        })
    }

    // The resizable layout is found among the parents of android:id/content
    companion object {
        fun createFrom(activity: Activity): ScreenViewHolder {
            val headerLayout = activity.window.decorView as ViewGroup
            val cl = headerLayout.findViewById<ViewGroup>(android.R.id.content)

            // The grandparent of android:id/content is used as the resizable layout
            val bottomNavigationLayout = (cl.parent.parent) as ViewGroup

            val rect = Rect()
            // The frame leaves out system-window areas such as the status bar; a top of 80 and a
            // bottom of 1800 give a height of 1720.
            cl.getWindowVisibleDisplayFrame(rect)

            return ScreenViewHolder(
                nonResizableLayout = headerLayout,
                resizableLayout = bottomNavigationLayout,
                usableWindowHeight = rect.height()
            )
        }

        fun createFrom(fragment: Fragment): ScreenViewHolder {
            // Throws when the fragment has no view, that is, before onCreateView or after
            // onDestroyView.
            val resizableLayout = fragment.view as ViewGroup
            val nonResizableLayout = resizableLayout.rootView as ViewGroup

            val rect = Rect()
            resizableLayout.getWindowVisibleDisplayFrame(rect)

            return ScreenViewHolder(
                nonResizableLayout = nonResizableLayout,
                resizableLayout = resizableLayout,
                usableWindowHeight = rect.height()
            )
        }
    }
}
