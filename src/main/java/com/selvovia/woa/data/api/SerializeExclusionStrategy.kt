package com.selvovia.woa.data.api

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Skips every field that is not annotated with [Serialize].
 */
class SerializeExclusionStrategy : ExclusionStrategy {
  override fun shouldSkipField(f: FieldAttributes): Boolean {
    // Opt-in: a field is written or read only when it carries @Serialize.
    return f.getAnnotation(Serialize::class.java) == null
  }

  /**
   * Classes are never skipped; filtering happens per field.
   */
  override fun shouldSkipClass(clazz: Class<*>): Boolean {
    return false
  }
}
