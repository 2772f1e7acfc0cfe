/*
 * Starts the permission request only when PrivacyDialog.showIfNeeded returns true. The answer to
 * that request opens the main screen and closes this one.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import app.permission.dialog.PrivacyDialog
import com.mivarex.notice.R
import z2.HelpPageLauncher

/**
 * 启动页: the privacy dialog until consent is stored, then the runtime permissions, then the main
 * screen.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // When this returns false, nothing more happens in this activity, so going on after
        // consent is left to the dialog.
        if (PrivacyDialog(this).showIfNeeded()) {
            checkAndRequestPermissions()
        }
    }

    /** Whatever the answer, the main screen follows. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Answers carrying other request codes go only to super.
        if (requestCode == permissionRequestCode) {
            HelpPageLauncher.goToMain(this)
            finish()
        }
    }
}
