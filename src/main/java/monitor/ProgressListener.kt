/*
 * A fun interface, so a Kotlin or Java lambda can implement it.
 */
package monitor

/** Gets each reading of a monitor, in per mille. */
fun interface ProgressListener {
    fun onProgress(progress: Int)
}
