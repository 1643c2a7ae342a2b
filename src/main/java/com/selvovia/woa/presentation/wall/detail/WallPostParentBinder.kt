/*
 * Binds the parent post on the detail screen by inheriting all of WallPostBinder's binding. Each
 * relay it receives goes to the superclass in the same order. The one exception is null, passed as
 * the argument between resourceClicksRelay and userDetailsClicksRelay.
 */
package com.selvovia.woa.presentation.wall.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvovia.woa.R
import com.selvovia.woa.data.posts.Post
import com.selvovia.woa.data.user.User
import com.selvovia.woa.presentation.wall.WallableListItem
import com.selvovia.woa.presentation.wall.all.WallPostBinder
import com.selvovia.woa.presentation.wall.all.WallPostViewHolder
import com.jakewharton.rxrelay2.Relay

class WallPostParentBinder(
    type: Int,
    optionsClickRelay: Relay<WallableListItem>,
    likeClicksRelay: Relay<WallableListItem>,
    likeCountClicksRelay: Relay<Post>,
    tagsClicksRelay: Relay<Post>,
    imageClicksRelay: Relay<WallPostBinder.ImageClickPayload>,
    postClicksRelay: Relay<Post>,
    commentClicksRelay: Relay<Post>,
    followClicksRelay: Relay<Pair<Long, Boolean>>,
    resourceClicksRelay: Relay<Post>,
    userDetailsClicksRelay: Relay<User>
) : WallPostBinder(type, optionsClickRelay, likeClicksRelay, likeCountClicksRelay, tagsClicksRelay,
    imageClicksRelay, postClicksRelay, commentClicksRelay, followClicksRelay, resourceClicksRelay,
    null, userDetailsClicksRelay) {

    /**
     * Only the layout differs from the parent binder. The result is still a plain
     * WallPostViewHolder, so the inherited bindView fills it unchanged.
     */
    override fun createViewHolder(parent: ViewGroup): WallPostViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_wall_post_details, parent, false)
        return WallPostViewHolder(view)
    }
}
