/*
 * Hands out a new, unsent RequestTask for each URL, one per call.
 */
package request

object TaskRunner {
    @JvmStatic
    fun create(url: String): RequestTask = RequestTask(url)
}
