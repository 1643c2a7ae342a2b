/*
 * After each transport response, stores the first set-cookie value that starts with the load
 * balancer cookie name. A response without one sets the stored cookie to null.
 */
package com.selvovia.woa.application

import io.socket.emitter.Emitter
import java.util.TreeMap

internal class ResponseHeadersListener(private val transportListener: TransportListener) : Emitter.Listener {
        override fun call(vararg args: Any?) {
                val headers = args[0] as TreeMap<String, List<String>>
                transportListener.service.albSessionCookie = headers["set-cookie"]?.find {
                        it.startsWith(AWS_ALB_COOKIE_NAME)
                }
        }
}
