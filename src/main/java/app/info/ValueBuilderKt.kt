/*
 * Builds a LazyValue from a value builder and an optional lock.
 */
package app.info

public fun <T> createDeferred(
        lock: Any? = null,
        valueBuilder: () -> T
) : LazyValue<T> = LazyValue(valueBuilder, lock)
