/*
 * Immutable description of what an empty screen shows, tagged by type. The factories set the type
 * alongside the fields it uses: TITLE carries only a title, IMAGE carries title, content and
 * either a drawable resource or an image URL.
 */
package com.selvovia.woa.presentation.views

import androidx.annotation.DrawableRes

class EmptyState(val title: String? = null,
                 val content: String? = null,
                 @DrawableRes val imageRes: Int? = null,
                 val imageUrl: String? = null,
                 val type: EmptyState.Type = Type.NONE) {

    enum class Type {
        TITLE, IMAGE, NONE
    }

    companion object {
        fun none() = EmptyState()
        fun title(title: String) = EmptyState(title = title, type = Type.TITLE)
        fun image(title: String?, content: String?, @DrawableRes imageRes: Int?) =
                EmptyState(title, content, imageRes = imageRes, type = Type.IMAGE)

        /**
         * A bare null third argument matches both image overloads, so such a call must state its
         * type.
         */
        fun image(title: String?, content: String?, imageUrl: String?) =
                EmptyState(title, content, imageUrl = imageUrl, type = Type.IMAGE)
    }

}
