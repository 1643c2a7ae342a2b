// Stand-in for room-rxjava2 2.2.x's EmptyResultSetException (not served here): a Single query found no row.
package androidx.room

class EmptyResultSetException(message: String) : RuntimeException(message)
