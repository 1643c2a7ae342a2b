/*
 * Owns one socket connection, opened lazily the first time any event listener is added. On each
 * connect it loads the current user's channel and the promotion's channel from their repositories
 * and emits a join event for each. Transport listeners capture the load balancer cookie from
 * responses and resend it with later requests. disconnect tears everything down, so the next
 * listener call builds a fresh socket.
 */
package com.selvovia.woa.application

import android.content.Context
import android.util.Log
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.user.UserRepository
import com.selvovia.woa.util.log.logException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONObject

class RealtimeService private constructor(val context: Context) {
        /**
         * Callers get the single instance through getInstance(context), because the constructor is
         * private.
         */
        companion object : SingletonHolder<RealtimeService, Context>(::RealtimeService)

        private var socket: Socket? = null
        private val disposables = CompositeDisposable()

        // Load balancer cookie taken from the response headers and sent back with every request
        internal var albSessionCookie: String? = null

        /**
         * The socket is disconnected and stripped of its listeners before the reference is
         * dropped, and channel loads still in flight are disposed. Clearing the cookie keeps a new
         * socket from sending a stale one.
         */
        fun disconnect() {
                socket?.disconnect()
                socket?.off()
                disposables.clear()
                socket = null
                albSessionCookie = null
        }

        fun addNotificationsListener(listener: Emitter.Listener) {
                addEventListener(EVENT_NOTIFICATION, listener)
        }

        /**
         * Unlike the other removers, this detaches every notification listener, not just one.
         */
        fun removeNotificationsListener() {
                socket?.off(EVENT_NOTIFICATION)
        }

        fun addNewWallPostsListener(listener: Emitter.Listener) {
                addEventListener(EVENT_NEW_POST_CREATED, listener)
        }

        fun removeNewWallPostsListener(listener: Emitter.Listener) {
                socket?.off(EVENT_NEW_POST_CREATED, listener)
        }

        fun addWorkUpdatesListener(listener: Emitter.Listener) {
                addEventListener(EVENT_WORK_UPDATED, listener)
        }

        fun disconnectWorkUpdatesListener(listener: Emitter.Listener) {
                socket?.off(EVENT_WORK_UPDATED, listener)
        }

        private fun addEventListener(event: String, listener: Emitter.Listener) {
                // A socket is created only when none exists, and disconnect resets it to null.
                if (socket == null) {
                        initialize()
                }
                socket?.on(event, listener)
        }

        private fun initialize() {
                socket = IO.socket(System.getProperty("woa.realtime.url", "https://realtime.example"))
                socket?.io()?.on(Manager.EVENT_TRANSPORT, TransportListener(this))
                // This runs on every connect event, including reconnects, so the channels are
                // joined again after the connection drops.
                socket?.on(Socket.EVENT_CONNECT) {
                        joinUserChannel()
                        joinPromotionChannel()
                        Log.i("SOCKET", "connected")
                }
                socket?.on(Socket.EVENT_DISCONNECT, DisconnectListener)
                socket?.connect()
        }

        private fun joinUserChannel() {
                UserRepository(context).loadCurrentUser()
                        .map { it.websocketChannel }
                        .subscribe(::emitJoinEvent, ::logException)
                        .addTo(disposables)
        }

        private fun joinPromotionChannel() {
                PromotionRepository(context).loadPromotion()
                        .map { it.websocketChannel }
                        .subscribe(::emitJoinEvent, ::logException)
                        .addTo(disposables)
        }

        private fun emitJoinEvent(channel: String) {
                val json = JSONObject()
                json.put(KEY_CHANNEL, channel)
                socket?.emit(EVENT_JOIN_CHANNEL, json)
        }
}
