/*
 * Holds a uri and info pair for a tracked call. The factory presets both for a login event, and
 * the setters can overwrite either value later.
 */
package com.selvovia.woa.data.payloads

import com.selvovia.woa.data.api.Serialize

/**
 * Login success analytics tracked call
 * visiting uri: /login/success, from info: android
 */
data class TrackedRequest(
        @Serialize private var uri: String,
        @Serialize private var info: String
) {
  companion object {
    private const val URI_LOGIN = "/login/success"
    private const val INFO_ANDROID = "android"

    /**
     * Builds the preset login request from the two private constants.
     */
    fun newLoginRequest(): TrackedRequest {
      return TrackedRequest(URI_LOGIN, INFO_ANDROID)
    }
  }

  fun setUri(uri: String) {
    this.uri = uri
  }

  fun setInfo(info: String) {
    this.info = info
  }
}
