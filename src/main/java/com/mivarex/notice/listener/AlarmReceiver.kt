/*
 * Responds to one alarm broadcast action by marking the app as alarming, clearing the stored
 * alarm-scheduled flag, and sending a token-authenticated request to the alarm URL. The request
 * runs through TaskRunner with the empty handleResult callback, so its response has no effect
 * here.
 */
package com.mivarex.notice.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import api.ApiUrls
import com.mivarex.notice.App
import prefs.UserPrefs
import request.TaskResult
import request.TaskRunner

class AlarmReceiver : BroadcastReceiver() {

    // 定义接收广播的 Action
    companion object {
        /**
         * Intents with any other action are ignored in onReceive, so this string must match the
         * action the alarm intent is sent with; getAlarmAction exposes it for that.
         */
        private var ALARM_ACTION = "com.example.senior.AlarmActivity.AlarmReceiver"
        fun getAlarmAction(): String{
            return ALARM_ACTION
        }

        // 忽略请求结果
        fun handleResult(result: TaskResult) {
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // 确保 Intent 不为 null 并且动作匹配
        if (intent != null && intent.action == ALARM_ACTION) {

            //标记闹钟中
            App.instance().markAlarming()
            // The alarm has now fired, so the saved scheduled flag is reset to false.
            UserPrefs.setAlarmScheduled(false)
            val request = TaskRunner.create(ApiUrls.ALARM_URL)
            request.setToken(UserPrefs.loadToken())
            request.setCallback(::handleResult)
            request.start()
        }
    }

}
