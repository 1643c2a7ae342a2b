/*
 * Holds the team hub screen's two navigation arguments and converts them to and from a Bundle
 * under the keys "selectedTab" and "isPrestart". fromBundle falls back to -1 and false for any
 * missing key, matching the constructor defaults, so an empty Bundle yields the same value as
 * TeamHubFragmentArgs().
 */
package com.selvovia.woa.presentation.team

import android.os.Bundle

import androidx.navigation.NavArgs

data class TeamHubFragmentArgs(
  val selectedTab: Int = -1,
  val isPrestart: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("selectedTab", this.selectedTab)
    result.putBoolean("isPrestart", this.isPrestart)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TeamHubFragmentArgs {
      bundle.classLoader = TeamHubFragmentArgs::class.java.classLoader
      val __selectedTab : Int
      if (bundle.containsKey("selectedTab")) {
        __selectedTab = bundle.getInt("selectedTab")
      } else {
        __selectedTab = -1
      }
      val __isPrestart : Boolean
      if (bundle.containsKey("isPrestart")) {
        __isPrestart = bundle.getBoolean("isPrestart")
      } else {
        __isPrestart = false
      }
      return TeamHubFragmentArgs(
        __selectedTab, __isPrestart
      )
    }
  }
}
