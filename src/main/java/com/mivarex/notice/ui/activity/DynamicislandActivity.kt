/*
 * Shows the activity_dynamicisland layout and sets the toolbar title to 灵动岛 through
 * setToolbarTitle.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import com.mivarex.notice.R

class DynamicislandActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamicisland)
        setToolbarTitle("灵动岛")
    }
}
