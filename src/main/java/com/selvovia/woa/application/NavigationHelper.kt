/*
 * Signals requests to show stats by pushing Unit through a publish relay that subscribers observe.
 */
package com.selvovia.woa.application

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay

class NavigationHelper(val context: Context) {
  val statsRelay = PublishRelay.create<Unit>()

  fun showStats() = statsRelay.accept(Unit)
}
