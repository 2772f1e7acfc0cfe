/*
 * Shows the about screen. Long-pressing the contact field copies its text to the clipboard. Two
 * text links open the user agreement or the privacy policy through HelpPageLauncher, choosing
 * between two page addresses by the app's configured name.
 */
package com.mivarex.notice.ui.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mivarex.notice.R
import z2.HelpPageLauncher

class AboutActivity :BaseActivity (){
     public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<EditText>(R.id.contact).setOnLongClickListener { v: View? ->
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            //将数据存放在系统剪贴板里
            clipboard.text = findViewById<EditText>(R.id.contact).text.toString()
            // Returning false leaves the long press unconsumed, so the view's own long-click
            // handling still runs after the copy.
            false
        }
        findViewById<TextView>(R.id.user).setOnClickListener { view -> openUserAgreement(view) }

        findViewById<TextView>(R.id.owen).setOnClickListener { view -> openPrivacyPolicy(view) }
    }
    private fun openUserAgreement(view: View) {
        val appName = this.resources.getString(R.string.app_name)
        // Builds whose app_name equals this exact string get the first page and any other name
        // gets the alternate page, so renaming the app changes which page opens.
        if (appName == "通知呼吸灯") {
           HelpPageLauncher.openUrl(this,
                "https://app-docs.example/app/noticeapppuser.html")
        } else {
          HelpPageLauncher.openUrl(this,
                "https://app-docs.example/app/noticeapppuser1.html")
        }
    }

    private fun openPrivacyPolicy(view: View) {
        val appName = this.resources.getString(R.string.app_name)
        if (appName == "通知呼吸灯") {
           HelpPageLauncher.openUrl(this,
                "https://app-docs.example/app/noticeapppprivacy.html")
        } else {
          HelpPageLauncher.openUrl(this,
                "https://app-docs.example/app/noticeapppprivacy1.html")
        }
    }
}
