/*
 * Opening this screen stores double ring as the shape and restarts the floating ring. On a fresh
 * start it also adds the double-ring style fragment.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.ui.fragment.DoubleRingStyleFragment

class DoubleRingStyleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_style)
        setToolbarTitle("双环样式")
        AppSettings.setShapeType(ShapeType.DOUBLE_RING)
        FloatRingWindow.restart()
        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.style_container, DoubleRingStyleFragment()).commit()
        }
    }
}
