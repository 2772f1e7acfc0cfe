package com.mivarex.notice.ui.activity

import android.os.Bundle
import com.mivarex.notice.R
import com.mivarex.notice.ui.fragment.PillStyleFragment

class PillStyleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_style)
        setToolbarTitle("药丸样式")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.style_container, PillStyleFragment()).commit()
        }
    }
}
