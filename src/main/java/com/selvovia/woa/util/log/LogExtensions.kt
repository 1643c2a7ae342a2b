package com.selvovia.woa.util.log

/**
 * Extension forms of the LogUtils functions; they sit in their own file because they have the
 * same JVM signatures as the plain forms.
 */
fun Throwable.logException() = logException(this)

/**
 * log is for expected failures and logException for unexpected ones; both keep the stack trace.
 */
fun Throwable.log() = log(this)
