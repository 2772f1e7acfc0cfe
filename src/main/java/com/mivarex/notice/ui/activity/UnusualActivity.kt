/*
 * A menu screen whose two rows each start another activity. It keeps no state and does not finish
 * itself, so pressing back returns here.
 */
package com.mivarex.notice.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivarex.notice.R

/**
 * 稀奇古怪: the lesser-used screens, dynamic island and colour speed.
 */
class UnusualActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unusual)
        setToolbarTitle("稀奇古怪")
        findViewById<View>(R.id.dynamicisland).setOnClickListener {
            startActivity(Intent(this, DynamicislandActivity::class.java))
        }
        findViewById<View>(R.id.speedColor).setOnClickListener {
            startActivity(Intent(this, SpeedColorActivity::class.java))
        }
    }
}
