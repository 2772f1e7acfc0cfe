/*
 * Watches other apps' notifications and media playback to drive a floating ring window, a
 * cover-and-title tip, and a full-screen hint activity. When the setting is on, connection
 * registers a media-session listener, which puts one shared callback on each active controller,
 * and a legacy RemoteController. Both paths post updateCover on the main handler 300 ms after
 * playback starts, or hide the ring when it stops. A posted notification from a selected package
 * passes settings, time-range and proximity checks before the ring is shown, the hint activity is
 * scheduled and an auto-dismiss timer is set. The companion holds the connected instance, set on
 * connect and cleared on destroy or disconnect.
 */
package com.mivarex.notice.listener

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.MediaMetadataEditor
import android.media.MediaMetadataRetriever
import android.media.RemoteControlClient
import android.media.RemoteController
import android.media.RemoteController.MetadataEditor
import android.media.RemoteController.OnClientUpdateListener
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap

import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.ui.activity.MessageHintActivity

import app.info.AppSettings
import app.info.TimeRangeUtil
import app.info.createDeferred

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class NotificationListener : NotificationListenerService(), OnClientUpdateListener {
    /**
     * Set by the session callback, which leaves null when metadata has no album art, and by the
     * RemoteController path, which falls back to defaultCover; updateCover substitutes
     * defaultCover for null.
     */
    @JvmField var coverArt: Bitmap? = null
    /**
     * Written only by onClientMetadataUpdate, so tips triggered from the session path show
     * whatever title the RemoteController last delivered, or an empty string.
     */
    var trackTitle = ""
    /**
     * Replaced as a whole list on each session change and read again in onStartCommand to take the
     * callback off every controller.
     */
    private var activeControllers: List<MediaController>? = null
    /**
     * Created lazily once and reused for every controller, so metadata from any player overwrites
     * the same coverArt.
     */
    var controllerCallback: MediaController.Callback? = null
    private var sessionListener: MediaSessionManager.OnActiveSessionsChangedListener? = null

    // Default album cover
    val defaultCover = BitmapFactory.decodeResource(App.instance().resources, R.mipmap.cover_notice)
    /**
     * Replaced on each registerRemoteController call after the previous one is unregistered, and
     * nulled when the feature is switched off.
     */
    var remoteController: RemoteController? = null
    /**
     * Last state from the four-argument onClientPlaybackStateUpdate; onClientMetadataUpdate reads
     * it to choose between showing the tip and hiding the ring.
     */
    var playbackState: Int = 0

    /**
     * Posting this same instance several times queues several updateCover runs rather than
     * replacing the pending one.
     */
    private val updateRunnable = Runnable { this.updateCover() }
    /**
     * Main-looper handler built on first use; it runs both cover updates and the delayed hint
     * launch.
     */
    private val handler: Handler by createDeferred { Handler(Looper.getMainLooper()) }
    /**
     * Kept as one instance so the auto-dismiss timer in onNotificationPosted can remove a launch
     * that is still pending.
     */
    private val launchRunnable = Runnable {
        launchHintActivity()
    }

    /**
     * Registers for session changes first, then reads the current sessions, so players active
     * before registration are also covered. A listener registered earlier is replaced.
     */
    private fun registerSessionListener() {
        val mediaSessionManager =
            getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager
        val componentName = ComponentName(this, NotificationListener::class.java)
        // Removing the old listener before assigning the new one keeps at most one registered
        // listener.
        unregisterSessionListener()
        sessionListener = object :
            MediaSessionManager.OnActiveSessionsChangedListener {
            // The list is force-unwrapped, so a null list throws; inside the loop,
            // synchronized(this) locks the listener object, not the service.
            override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
                for (controller in controllers!!) {
                    synchronized(this) {
                        activeControllers = controllers
                        registerControllerCallbacks()
                    }
                }
            }
        }
        // Registration names this listener component, which is what lets the app read other apps'
        // sessions.
        mediaSessionManager.addOnActiveSessionsChangedListener(sessionListener!!, componentName)
        synchronized(this) {
            activeControllers = mediaSessionManager.getActiveSessions(componentName)
            registerControllerCallbacks()
        }
    }

    /**
     * True when this package appears among the enabled notification-listener packages;
     * onStartCommand uses it to decide whether media watching may start.
     */
    fun isListenerEnabled(): Boolean {
        val pkgNames = NotificationManagerCompat.getEnabledListenerPackages(this)
        return pkgNames.contains(packageName)
    }

    private fun unregisterSessionListener() {
        sessionListener?.let { (getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager).removeOnActiveSessionsChangedListener(it) }
        sessionListener = null
    }

    /**
     * The result stays false if registration returns false or throws NullPointerException, and
     * then artwork and sync settings are skipped.
     */
    private fun registerRemoteController() {
        remoteController?.let { (getSystemService(AUDIO_SERVICE) as AudioManager).unregisterRemoteController(it) }
        remoteController = RemoteController(this, this)
        var registered = false
        try {
            val audioManager =
                getSystemService(AUDIO_SERVICE) as AudioManager
            registered = audioManager.registerRemoteController(remoteController!!)
        } catch (_: NullPointerException) {
        }

        if (registered) {
            try {
                // Artwork is requested at 100 by 100 pixels; an IllegalArgumentException from
                // either setting is only printed.
                remoteController!!.setArtworkConfiguration(100, 100)
                remoteController!!.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Needs activeControllers to be non-null because of the force-unwrap, and does nothing below
     * Lollipop.
     */
    fun registerControllerCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (controller in activeControllers!!) {
                if (controllerCallback == null) {
                    controllerCallback = object : MediaController.Callback() {
                        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
                            super.onAudioInfoChanged(info)
                        }

                        override fun onExtrasChanged(extras: Bundle?) {
                            super.onExtrasChanged(extras)
                        }

                        // Metadata without album art stores null, so the next tip falls back to
                        // defaultCover.
                        override fun onMetadataChanged(metadata: MediaMetadata?) {
                            if (metadata != null) {
                                // Get Cover Bitmap
                                val coverArt =
                                    metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)

                                setCoverArt(coverArt)
                            }
                        }

                        // Playing schedules a tip 300 ms later; any other non-null state, paused
                        // or buffering included, hides the ring.
                        override fun onPlaybackStateChanged(state: PlaybackState?) {
                            if (state != null) {
                                val isPlaying = state.state == PlaybackState.STATE_PLAYING

                                if (isPlaying) {
                                    handler.postDelayed(updateRunnable, 300)
                                } else {
                                    FloatRingWindow.animateHide()
                                }
                            }
                        }

                        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
                            super.onQueueChanged(queue)
                        }

                        override fun onQueueTitleChanged(title: CharSequence?) {
                            super.onQueueTitleChanged(title)
                        }

                        override fun onSessionEvent(event: String, extras: Bundle?) {
                            super.onSessionEvent(event, extras)
                        }

                    }
                }
                controller.registerCallback(controllerCallback!!)
            }
        }
    }

    /**
     * A clearing update means the remote client went away, so the ring is hidden.
     */
    override fun onClientChange(clearing: Boolean) {
        if (clearing) {
            FloatRingWindow.animateHide()
        }
    }

    override fun onClientMetadataUpdate(metadataEditor: MetadataEditor) {
        // A missing title becomes the literal text "null".
        trackTitle = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null")!!

        coverArt = metadataEditor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, defaultCover)
        // Playing or buffering schedules the tip, paused or stopped hides the ring, and other
        // states leave the window as it is.
        if (playbackState == RemoteControlClient.PLAYSTATE_PLAYING || playbackState == RemoteControlClient.PLAYSTATE_BUFFERING) handler.postDelayed(
            updateRunnable,
            300
        )
        else if (playbackState == RemoteControlClient.PLAYSTATE_PAUSED || playbackState == RemoteControlClient.PLAYSTATE_STOPPED)
            FloatRingWindow.animateHide()
    }

    /**
     * Left empty; state is tracked only through the four-argument overload below.
     */
    override fun onClientPlaybackStateUpdate(state: Int) {
    }

    override fun onClientPlaybackStateUpdate(
        state: Int,
        stateChangeTimeMs: Long,
        currentPosMs: Long,
        speed: Float
    ) {
        playbackState = state
    }

    override fun onClientTransportControlUpdate(transportControlFlags: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the session listener and clears the shared instance, so isRunning reports false
        // afterwards.
        unregisterSessionListener()
        instance = null
    }

    override fun onListenerConnected() {
        // Media watching starts only when the setting is on, but the instance is published either
        // way.
        if (!AppSettings.isLingdongEnabled()) {
        } else {
            registerSessionListener()
            registerRemoteController()
        }
        instance = this
    }

    override fun onListenerDisconnected() {
        // Notification listener disconnected - requesting rebind
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // requestRebind exists only from Android N, hence the version check.
            requestRebind(ComponentName(this, NotificationListener::class.java))
        }
        // Cycles the component's enabled state as well, on every version.
        toggleComponentEnabled()
        instance = null
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) return
        // 从通知栏接收消息
        val extras = sbn.notification.extras

        // Casting to a nullable type and calling toString turns a missing title into the text
        // "null".
        val appTitle = (extras.getString(Notification.EXTRA_TITLE) as String?).toString()

        val appInfo =
            extras.getParcelable<ApplicationInfo>("android.appInfo")
        val appName =
            if (appInfo != null) App.packageManager().getApplicationLabel(appInfo).toString() else ""
        // A missing text likewise becomes "null", which the next check matches, so notifications
        // without text are dropped.
        val appText = (extras.getCharSequence(Notification.EXTRA_TEXT) as CharSequence?).toString()
        // Notifications whose text mentions voice calls, video calls, waiting for an answer or an
        // incoming call are ignored entirely.
        if (appText.contains("语音通话") ||
            appText.contains("等待对方接听") ||
            appText.contains("null") ||
            appText.contains("正在呼叫你") || appText.contains("视频通话")
        ) {
            return
        }

        // Matching notifications are cancelled, but processing continues below.
        if (appTitle.contains("通知呼吸灯正在其他应用"))
         cancelNotification(sbn.key)

        try {
            if (AppSettings.isNotificationEnabled() || AppSettings.isLingdongEnabled()) {
                // Substring matching: a selected entry "com.foo" also matches package
                // "com.foo.bar".
                if (AppSettings.getSelectedPackages()
                        .any { sbn.packageName.contains(it) }
                ) {

                    // checkTimeAndSensor can block this thread for up to 500 ms while it waits for
                    // a proximity reading.
                    if ((!AppSettings.isLockScreenMode() || App.powerManager().isInteractive)
                        && checkTimeAndSensor() != null
                    ) {
                        // Auto-cancel applies only when the posting app is not in the foreground
                        // and the device is upright.
                        if (AppSettings.isAutoCancelEnabled()
                            && (sbn.packageName != App.instance().currentPackageName())
                            && (RotationListener.isUpright)
                        ) {
                            cancelNotification(sbn.key)
                        }
                        FloatRingWindow.showApp(
                            sbn.packageName,
                            sbn.notification.contentIntent,
                            appName,
                            appTitle,
                            appText,
                            sbn.notification.smallIcon.loadDrawable(this)!!.toBitmap(),
                            sbn.notification.getLargeIcon()?.loadDrawable(this)?.toBitmap()
                        )
                    }


                    // checkPermitted also requires the notification setting and takes a second
                    // proximity reading.
                    if (checkPermitted() == null) return


                    // With the screen on, the hint activity is never launched; the app list is
                    // shown unless lock-screen mode is on.
                    if (App.powerManager().isInteractive) {
                        if (!AppSettings.isLockScreenMode())
                            FloatRingWindow.showNotifApps()
                        return
                    }

                    // Only schedules a launch when no hint activity instance exists.
                    if (MessageHintActivity.currentInstance() == null) {

                        // A rest of -1 disables auto-dismiss; a positive n gives n*6000+500 ms, so
                        // 5 gives 30500 ms; 0 or any other negative gives 180500 ms.
                        if (AppSettings.getRest() != -1) {
                            val timeout = if (AppSettings.getRest() > 0)
                                AppSettings.getRest().times(6000L) + 500
                            else
                                1000 * 60 * 3 + 500L

                            // A new Timer, with its own thread, is made for each notification that
                            // reaches this point.
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    handler.removeCallbacks(launchRunnable)
                                    if (MessageHintActivity.isShowing())
                                        MessageHintActivity.dismiss()
                                    // Ends the timer's thread once its one task has run.
                                    timer.cancel()
                                }
                            }, timeout)
                        }
                        // The launch runs after 1 s, and launchHintActivity checks permission
                        // again at that moment.
                        handler.postDelayed(launchRunnable, 1000L)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure, such as a small icon with no loadable drawable hitting the
            // force-unwrap, is printed and the notification is skipped.
            e.printStackTrace()
        }

    }

    /**
     * Uses exact package equality, unlike the substring match in onNotificationPosted; each
     * matching entry dismisses the hint and restarts the ring.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        if (sbn == null) return
        // 从通知栏移除消息
        for (packageName in AppSettings.getSelectedPackages()) {
            if (packageName == sbn.packageName) {
                if (MessageHintActivity.isShowing())
                    MessageHintActivity.dismiss()
                FloatRingWindow.restart()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Only the "lingdong" action toggles media watching; other intents go straight to the
        // superclass.
        if (intent != null && "lingdong" == intent.action.toString()) {
            if (isListenerEnabled() && AppSettings.isLingdongEnabled()) {
                registerSessionListener()
                registerRemoteController()
            } else {
                unregisterSessionListener()
                if (remoteController != null) {
                    val audioManager =
                        getSystemService(AUDIO_SERVICE) as AudioManager
                    // Unregistering before nulling keeps the audio service from calling a
                    // controller this service no longer tracks.
                    audioManager.unregisterRemoteController(remoteController!!)
                    remoteController = null //清空
                }
                if (activeControllers != null) {
                    // The shared callback is taken off each known controller, but
                    // activeControllers and the session list themselves are kept.
                    for (controller in activeControllers!!) {
                        if (controllerCallback != null)
                            controller.unregisterCallback(controllerCallback!!)
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)

    }

    fun setCoverArt(coverArt: Bitmap?) {
        this.coverArt = coverArt
    }

    /**
     * Synchronized on the service; a null coverArt shows defaultCover instead.
     */
    @Synchronized
    fun updateCover() {
        if (coverArt != null)
            FloatRingWindow.showTip(trackTitle, coverArt!!)
        else
            FloatRingWindow.showTip(trackTitle, defaultCover)
    }

    /**
     * Unit? serves as a boolean: null means blocked, Unit means allowed.
     */
    private fun checkPermitted(): Unit? {
        return if (!AppSettings.isNotificationEnabled()) null else checkTimeAndSensor()
    }

    private fun checkTimeAndSensor(): Unit? {
        val now = Calendar.getInstance()

        if (AppSettings.isPowerSavingEnabled())
            // The range is built as "start-end" and the time as unpadded hour and minute, so 9:05
            // is passed as "9:5".
            if (!TimeRangeUtil.isInRange(
                    "${AppSettings.getPowerSavingStart()}-${AppSettings.getPowerSavingEnd()}",
                    "${now.get(Calendar.HOUR_OF_DAY)}:${now.get(Calendar.MINUTE)}"
                )
            ) return null

        // Returning null blocks display when something is near, unless proximity is set to be
        // ignored.
        if (isNearSensor() && !AppSettings.isIgnoreProximity()) return null

        return Unit
    }

    private fun launchHintActivity() {
        if (checkPermitted() == null) return
        val intent = Intent(
            this,
            MessageHintActivity::class.java
        )
        // The new-task flag is required because the activity is started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Returns false when there is no sensor manager or proximity sensor; near means the first
     * value is exactly 0.
     */
    private fun isNearSensor(): Boolean {
        val sensorManager = App.instance().getSystemService(SensorManager::class.java) ?: return false
        val sensor =
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return false
        var isNear = false
        val firstReading = CountDownLatch(1)
        // A separate looper thread lets the sensor callback run while the calling thread waits on
        // the latch.
        val sensorThread = HandlerThread("sensor-lis")
        sensorThread.start()
        val handler = Handler(sensorThread.looper)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                if (event == null) return
                isNear = try {
                    event.values[0] == 0f
                } catch (_: Throwable) {
                    false
                }
                sensorManager.unregisterListener(this)
                firstReading.countDown()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST, handler)
        // Waits for the first reading, which the sensor reports as soon as it is registered;
        // without one in time the listener is removed here and the device counts as not near.
        firstReading.await(500, TimeUnit.MILLISECONDS)
        // Unregistering again covers the timeout case; after a reading, the callback has already
        // done it.
        sensorManager.unregisterListener(listener)
        // Quitting the looper ends the temporary sensor thread.
        sensorThread.looper.quitSafely()
        return isNear

    }

    companion object {
        /**
         * Published on connect and cleared in onDestroy and onListenerDisconnected; read through
         * getSharedInstance.
         */
        var instance: NotificationListener? = null

        fun isRunning(): Boolean {
            return getSharedInstance() != null
        }

        fun getSharedInstance(): NotificationListener? {
            return instance
        }
    }

    /**
     * Disables and then re-enables this listener component without killing the app, cycling its
     * enabled state.
     */
    fun toggleComponentEnabled() {
        val pm = packageManager
        pm.setComponentEnabledSetting(
            ComponentName(applicationContext, NotificationListener::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(applicationContext, NotificationListener::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }
}
