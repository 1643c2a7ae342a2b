/*
 * Singleton one-argument function reference that wraps logException, usable wherever a (Throwable)
 * -> Any? is expected; invoke just forwards the Throwable it gets.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.util.log.logException
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object OnPostCommentClickLogException : FunctionReference(1), Function1<Throwable, Any?> {
    /**
     * name, getSignature and getOwner only describe logException for Kotlin reflection; getOwner
     * loads LogUtilsKt by class name on every call.
     */
    override fun invoke(p1: Throwable) { logException(p1) }; override val name: String get() = "logException"; override fun getSignature(): String { return "logException(Ljava/lang/Throwable;)V" }; override fun getOwner(): KDeclarationContainer { return Reflection.getOrCreateKotlinPackage(Class.forName("com.selvovia.woa.util.log.LogUtilsKt"), "app_woaProductionRelease") }
}
