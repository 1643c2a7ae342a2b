package com.selvovia.woa.presentation.wall.all

/**
 * Intent or argument key under which this fragment receives its filter.
 */
const val EXTRA_WALL_POST_LIST_FRAGMENT_FILTER = "extra_wall_post_list_fragment_filter"
