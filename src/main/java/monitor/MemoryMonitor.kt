/*
 * Samples system memory use as a MonitorTask polled every 5000 ms, turning ActivityManager's total
 * and available memory into a per-mille figure that the base class reads on its timer thread.
 */
package monitor

import android.app.ActivityManager
import com.mivarex.notice.App

class MemoryMonitor
	(override val monitorListener: ProgressListener) :
  MonitorTask()
	
	{
		val activityManagerLazy =
			lazy {
				App
					.instance()
					  .getSystemService(
					  	ActivityManager::class
								.java
					  )
			}
		
		val activityManager
			by activityManagerLazy
		
		override val period: Long
			get() = 5000
		
	
		
		// used memory in per mille of the total memory
		override
		val
		progress:
		Int
			get()
			{
				val memoryInfo = ActivityManager.MemoryInfo()
				activityManager.getMemoryInfo(
					memoryInfo
				)
				// Multiplying before dividing keeps the Long math precise; with totalMem 8000 and
				// availMem 2000, (6000 * 1000) / 8000 gives 750.
				val progress =
					(((memoryInfo.totalMem - memoryInfo.availMem)
					 * 1000)
					 / memoryInfo.totalMem).toInt()
				return progress
			}
	}
