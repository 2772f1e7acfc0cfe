/*
 * Screen with a single switch that reads and writes the call notice setting in AppSettings.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import app.info.AppSettings
import com.mivarex.notice.R
import com.kyleduo.switchbutton.SwitchButton

class CallSetActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_set)
        setToolbarTitle("来电通知")
        // The stored state is loaded before the listener is attached, so setting it here saves
        // nothing.
        findViewById<SwitchButton>(R.id.switch_button1).isChecked = AppSettings.isCallNoticeEnabled()
        findViewById<SwitchButton>(R.id.switch_button1).setOnCheckedChangeListener { view, isChecked -> onCallSwitchChanged(view, isChecked) }
    }

    /**
     * Saves each toggle straight to AppSettings.
     */
    private  fun onCallSwitchChanged(view: CompoundButton, isChecked: Boolean){
        AppSettings.setCallNoticeEnabled(isChecked)
    }
}
