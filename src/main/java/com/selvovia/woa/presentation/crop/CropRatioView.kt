/*
 * Shows one aspect-ratio choice as a vertical tile with a title and an icon, and stores the ratio
 * the tile stands for. Each constructor inflates the same partial layout into this view and sets a
 * ripple background. setAspectRatio copies the values from a uCrop AspectRatio, works out the
 * width-to-height ratio, then updates the title and icon. Callers read the ratio and title
 * resource back through the getters.
 */
package com.selvovia.woa.presentation.crop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvovia.woa.R
import com.yalantis.ucrop.model.AspectRatio

class CropRatioView : LinearLayout {

    private var mAspectRatioTitleRes: Int = 0
    private var mIconRes: Int = 0
    private var mAspectRatioX: Float = 0.toFloat()
    private var mAspectRatioY: Float = 0.toFloat()
    /**
     * Holds width divided by height, or 0 when either side is 0; it stays 0 until setAspectRatio
     * runs.
     */
    private var mAspectRatio: Float = 0.toFloat()

    fun getAspectRatio(): Float = mAspectRatio

    fun getTitleRes(): Int = mAspectRatioTitleRes

    /**
     * The three constructors repeat the same setup, so a change to the inflated layout or
     * background must be made in all of them.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.partial_ratio_view, this)
        setBackgroundResource(R.drawable.bg_translucent_ripple)
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.partial_ratio_view, this)
        setBackgroundResource(R.drawable.bg_translucent_ripple)
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.partial_ratio_view, this)
        setBackgroundResource(R.drawable.bg_translucent_ripple)
        orientation = VERTICAL
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        mAspectRatioTitleRes = aspectRatio.aspectRatioTitle
        mIconRes = aspectRatio.iconRes
        mAspectRatioX = aspectRatio.aspectRatioX
        mAspectRatioY = aspectRatio.aspectRatioY
        // For X 16 and Y 9 the ratio is about 1.78; if either side is 0 the result is 0, so the
        // division never yields Infinity or NaN.
        mAspectRatio = if (mAspectRatioX == 0f || mAspectRatioY == 0f) {
            0f
        } else {
            mAspectRatioX / mAspectRatioY
        }


        // The title and icon come from the fields set above, so they must be shown after those
        // fields are assigned.
        showTitle()
        showIcon()
    }

    private fun showTitle() {
        // The child views are looked up on each call rather than cached, so this works with any
        // constructor.
        findViewById<TextView>(R.id.tvRatioTitle).setText(mAspectRatioTitleRes)
    }

    private fun showIcon() {
        findViewById<ImageView>(R.id.imgRatioIndicator).setImageResource(mIconRes)
    }
}
