/*
 * Before each transport request, sets the Cookie header to the stored load balancer cookie, or to
 * an empty list when none has been captured.
 */
package com.selvovia.woa.application

import io.socket.emitter.Emitter
import java.util.TreeMap

internal class RequestHeadersListener(private val transportListener: TransportListener) : Emitter.Listener {
        override fun call(vararg args: Any?) {
                val headers = args[0] as TreeMap<String, List<String>>
                val cookie = transportListener.service.albSessionCookie?.let { listOf(it) } ?: emptyList()
                headers["Cookie"] = cookie
        }
}
