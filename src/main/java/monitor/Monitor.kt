/*
 * Sets what each monitor exposes: a progress listener and a stop hook.
 */
package monitor

interface Monitor
{
    val monitorListener: ProgressListener
    fun onStop()
}
