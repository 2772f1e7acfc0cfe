/*
 * Stores ring as the shape and restarts the floating ring, then shows the ring style fragment in
 * the shared style layout.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.floatwindow.FloatRingWindow
import com.mivarex.notice.model.ShapeType
import com.mivarex.notice.ui.fragment.RingStyleFragment

class RingStyleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_style)
        setToolbarTitle("圆环样式")
        // The shape is saved when the screen opens, not when it closes, so just visiting this
        // screen switches the shape to ring.
        AppSettings.setShapeType(ShapeType.RING)
        FloatRingWindow.restart()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.style_container, RingStyleFragment()).commit()
        }
    }
}
