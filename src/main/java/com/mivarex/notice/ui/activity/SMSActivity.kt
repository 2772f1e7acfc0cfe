/*
 * Shows one switch that keeps the SMS package in the selected-package collection. onCreate sets
 * the switch from whether that package is present, then attaches the listener, and each toggle
 * adds or removes the package.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import app.info.AppSettings
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.kyleduo.switchbutton.SwitchButton

/**
 * 短信通知
 */
class SMSActivity:BaseActivity() {

    companion object{
        /**
         * Checking adds the SMS package to the collection from getSelectedPackages and unchecking
         * removes it, so the stored selection follows the switch.
         */
        private  fun onSmsSwitchChanged(button: CompoundButton, isChecked: Boolean){
            if (isChecked) {
                AppSettings.getSelectedPackages()
                    .add(App.instance().getSmsPackage())
            } else {
                AppSettings.getSelectedPackages()
                    .remove(App.instance().getSmsPackage())
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_listview)
        setToolbarTitle("短信通知")
        findViewById<SwitchButton>(R.id.switch_button1).setChecked(
            AppSettings.getSelectedPackages()
                .contains(App.instance().getSmsPackage())
        )
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not run onSmsSwitchChanged.
        findViewById<SwitchButton>(R.id.switch_button1).setOnCheckedChangeListener { button, isChecked -> onSmsSwitchChanged(button, isChecked)}
    }

}
