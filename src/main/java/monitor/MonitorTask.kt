/*
 * Polls a subclass's progress on a background Timer and hands each sample to the listener on the
 * main thread. start() schedules this task at once and then every period ms, and onStop() cancels
 * the timer.
 */
package monitor

import android.os.Handler
import android.os.Looper
import app.info.createDeferred
import java.util.Timer
import java.util.TimerTask

abstract class MonitorTask:
  TimerTask(),
  Monitor
	{
		val timerLazy =
			lazy {
				Timer()
			}
		
		val timer
			by timerLazy
		
			private val clazzName = javaClass
			  .simpleName
	
	
		abstract val progress: Int
		
		
		abstract val
		
			period:
			Long
		
		// A java.util.TimerTask can be scheduled only once, so a second start() on the same
		// instance throws IllegalStateException.
		open fun start()
		{
			timer.schedule(
				this,
				0,
				period
					
			)
		}
	
		override fun onStop()
		{
			timer.cancel()
		}

		// reports the progress to the listener on the main thread
		override fun run() {
			// Sampling happens on the timer thread; only the resulting Int is posted.
			val progress = this@MonitorTask.progress

			mainHandler.post {
				monitorListener.onProgress(progress)
			}
		}

		companion object HandlerHolder {
			private val mainHandlerRef =
				createDeferred<Handler>() {
					Handler(Looper.getMainLooper())
				}

			val mainHandler by mainHandlerRef
		}
	
	
}
