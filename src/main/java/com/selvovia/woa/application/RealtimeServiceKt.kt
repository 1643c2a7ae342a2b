/*
 * Holds the socket event names, the payload key for join requests and the load balancer cookie
 * name used by the realtime classes.
 */
@file:JvmName("RealtimeServiceKt")

package com.selvovia.woa.application

internal const val EVENT_NOTIFICATION = "notificationPublished"
internal const val EVENT_NEW_POST_CREATED = "newPostCreated"
internal const val EVENT_WORK_UPDATED = "userWorkUpdated"
internal const val EVENT_JOIN_CHANNEL = "joinChannel"
internal const val AWS_ALB_COOKIE_NAME = "AWSALB"
internal const val KEY_CHANNEL = "channel"
