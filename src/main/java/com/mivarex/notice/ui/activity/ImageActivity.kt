/*
 * Only sets the layout and the toolbar title; the picture comes from the layout.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import com.mivarex.notice.R

/**
 * Tutorial picture: how to lock the app in the recent tasks, shown from the hide-from-recents
 * setting.
 */
class ImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        setToolbarTitle("操作教程")
    }
}
