package app.info

/**
 * A lazy value that reset() drops, so the next read builds it again with valueBuilder.
 * Reads and resets are synchronized on lock, or on this object when lock is null.
 */
class LazyValue<T>(private val valueBuilder: () -> T, lock: Any? = null) : Lazy<T> {
    private val lock: Any = lock ?: this
    private var built = false
    private var held: T? = null

    override val value: T
        get() = synchronized(lock) {
            if (!built) {
                held = valueBuilder()
                built = true
            }
            @Suppress("UNCHECKED_CAST")
            held as T
        }

    override fun isInitialized(): Boolean = synchronized(lock) { built }

    fun reset() = synchronized(lock) {
        built = false
        held = null
    }
}

/** A resettable lazy value built by valueBuilder on first read. */
fun <T> lazyValue(valueBuilder: () -> T): LazyValue<T> = LazyValue(valueBuilder)
