/*
 * Shows one EntryActivity as a list item. setup stores the activity and fills its name, category,
 * feels icon and selected state. clicks emits the stored activity on each throttled click.
 * enableActivity toggles the feels icon. setup must run before a click arrives or before
 * enableActivity is called with enable false, because those read the lateinit activity.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selvovia.woa.R
import com.selvovia.woa.data.entries.EntryActivity
import com.selvovia.woa.util.extensions.throttledClicks
import io.reactivex.Observable
import kotlinx.android.synthetic.main.list_item_entry_activity.view.*

class EntryActivityView : FrameLayout {

    private lateinit var activity: EntryActivity

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        inflate(context, R.layout.list_item_entry_activity, this)
    }

    fun clicks(): Observable<EntryActivity> {
        // The activity is read when the click happens, so the one from the latest setup is
        // emitted.
        return throttledClicks().map { activity }
    }

    fun setup(activity: EntryActivity) {
        this.activity = activity
        txtActivityTitle.text = activity.activity.name
        txtActivityType.text = activity.activity.category
        activity.feels?.let {
            // Maps -1, 0 and 1 to sad, neutral and happy; any other value passes 0, which clears
            // the image. A null feels leaves the image as it was.
            imgFeels.setImageResource(
                when (it) {
                    -1 -> R.drawable.ic_feels_sad
                    0 -> R.drawable.ic_feels_neutral
                    1 -> R.drawable.ic_feels_happy
                    else -> 0
                }
            )
        }
        // Selected exactly when a feels value is set.
        isSelected = activity.feels != null
    }

    fun enableActivity(enable: Boolean, skipSelected: Boolean = false) {
        if (enable) {
            imgFeels.isEnabled = true
        } else {
            // When disabling with skipSelected, the icon stays enabled only for an activity that
            // has feels set; otherwise it is disabled.
            imgFeels.isEnabled = if (skipSelected) activity.feels != null else enable
        }
    }
}
