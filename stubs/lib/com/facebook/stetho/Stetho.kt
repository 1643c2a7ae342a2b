// Stand-in for Stetho (not served here). Stetho bridges the app to a desktop browser's developer tools,
// a host program this build has none of, so initialising it does nothing.
package com.facebook.stetho

import android.content.Context

object Stetho {
    fun initializeWithDefaults(context: Context) {}
}
