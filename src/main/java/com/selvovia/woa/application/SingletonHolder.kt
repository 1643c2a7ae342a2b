/*
 * Builds one instance lazily from the first argument it is given, using double-checked locking on
 * a volatile field. Later arguments are ignored, and the creator is released once used.
 */
package com.selvovia.woa.application

open class SingletonHolder<T, in A>(creator: (A) -> T) {
        private var creator: ((A) -> T)? = creator
        @Volatile private var instance: T? = null

        fun getInstance(context: A): T {
                return instance ?: synchronized(this) {
                        instance ?: creator!!(context).also {
                                instance = it
                                creator = null
                        }
                }
        }
}
