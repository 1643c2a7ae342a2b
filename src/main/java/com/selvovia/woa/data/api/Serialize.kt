package com.selvovia.woa.data.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * A marker annotation for a field in a class
 *
 * Fields without it are skipped by SerializeExclusionStrategy
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Serialize
