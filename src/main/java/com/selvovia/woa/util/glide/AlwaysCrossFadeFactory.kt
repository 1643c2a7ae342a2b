package com.selvovia.woa.util.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/**
 * Cross-fades every new image, also when it comes from the memory cache (Glide's own factory
 * skips the fade for cached images).
 */
class AlwaysCrossFadeFactory(duration: Int = 300) : TransitionFactory<Drawable> {
    /**
     * One transition shared by every request. true turns on cross-fading, so the old image fades
     * out while the new one fades in.
     */
    private val transition = DrawableCrossFadeTransition(duration, true)

    /**
     * Ignores where the image came from, which is why cached images fade too.
     */
    override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> = transition
}
