/*
 * Runs for each transport the socket manager opens and attaches the request and response header
 * listeners. Both reach the same service through this listener, so the cookie goes back and forth.
 * Calls without a Transport argument do nothing.
 */
package com.selvovia.woa.application

import io.socket.emitter.Emitter
import io.socket.engineio.client.Transport

internal class TransportListener(val service: RealtimeService) : Emitter.Listener {
        override fun call(vararg args: Any?) {
                if (args.isEmpty()) {
                        return
                }
                val transport = args[0] as? Transport
                transport?.on(Transport.EVENT_REQUEST_HEADERS, RequestHeadersListener(this))
                transport?.on(Transport.EVENT_RESPONSE_HEADERS, ResponseHeadersListener(this))
        }
}
