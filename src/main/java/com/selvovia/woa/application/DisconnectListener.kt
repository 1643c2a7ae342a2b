/*
 * A shared socket listener that only logs an info message on disconnect.
 */
package com.selvovia.woa.application

import android.util.Log
import io.socket.emitter.Emitter

internal object DisconnectListener : Emitter.Listener {
        override fun call(vararg args: Any?) {
                Log.i("SOCKET", "disconnected")
        }
}
