/*
 * Style screen that adds a notice color picker to the shared controls from BaseStyleActivity. The
 * notice color can be changed only when the notice color option is on and the user has isVIP or
 * isVip1 set. Other users are handed to checkPayment instead. The preview is repainted on every
 * resume, after the base class has refreshed the shared controls.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.info.AppSettings
import app.info.DeviceUtils
import com.mivarex.notice.R
import v2.CurrentUser

class ColorChooseActivity : BaseStyleActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("颜色设置")
        findViewById<TextView>(R.id.notice_color_view).setOnClickListener{onColorViewClick(it)}
    }

    /**
     * super.onResume refreshes the shared controls first; the notice color preview is then
     * repainted with a contrasting text color.
     */
    override fun onResume() {
        super.onResume()
        if(findViewById<TextView>(R.id.notice_color_view)!=null) {
            findViewById<TextView>(R.id.notice_color_view)?.setBackgroundColor(AppSettings.getNoticeColor())
        }
        if(findViewById<TextView>(R.id.notice_color_view)!=null) {
            findViewById<TextView>(R.id.notice_color_view)?.setTextColor(DeviceUtils.getContrastColor(AppSettings.getNoticeColor()))
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_color_choose
    }

    private  fun onColorViewClick(view: View){
        // Taps do nothing while the notice color option is off.
        if(!AppSettings.isNoticeColorEnabled()){
            return
        }
        val isVIP = CurrentUser.getUser().isVIP || CurrentUser.getUser().isVip1
        if(isVIP){
            // Unlike the background color, saving the notice color does not restart the ring
            // window.
            DeviceUtils.showColorDialog(this, AppSettings.getNoticeColor()
            ) { color ->
                findViewById<TextView>(R.id.notice_color_view).setBackgroundColor(color)
                findViewById<TextView>(R.id.notice_color_view).setTextColor(DeviceUtils.getContrastColor(color))
                AppSettings.setNoticeColor(color)
            }
        } else{
            checkPayment()
        }
    }

}
