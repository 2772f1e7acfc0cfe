/*
 * Hosts two tabbed lists of apps, system and third-party, in a ViewPager tied to a TabLayout.
 * onCreate fills titles and fragments in matching order and hands both to AppsPagerAdapter. It
 * wires the toolbar filter icon to reload both lists once privacy consent is given. The
 * start_service row launches the service through ServiceLauncher.
 */
package com.mivarex.notice.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.permission.dialog.PrivacyDialog
import com.google.android.material.tabs.TabLayout
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.ui.fragment.SysAppFragment
import com.mivarex.notice.ui.fragment.UserAppFragment
import app.info.AppSettings
import app.info.ServiceLauncher

class AppsActivity : BaseActivity() {
    var titles: MutableList<String> = ArrayList()
    var fragments: MutableList<Fragment> = ArrayList()
    lateinit var pagerAdapter: AppsPagerAdapter
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_apps)
        setToolbarTitle("应用通知")
        // Title order must match the fragment order added below, since the adapter pairs them by
        // index.
        titles.add("系统应用")
        titles.add("第三方应用")
        findViewById<ImageView>(R.id.save).setImageResource(R.drawable.ic_filter_list_black_24dp)
        findViewById<ImageView>(R.id.save).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.start_service).setOnClickListener { v: View ->
            onStartServiceClick(
                v
            )
        }
        showPermissionDialog()
        // onSaveClick casts index 0 to SysAppFragment and index 1 to UserAppFragment, so these two
        // adds must stay in this order.
        fragments.add(SysAppFragment())
        fragments.add(UserAppFragment())
        pagerAdapter = AppsPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ImageView>(R.id.save).setOnClickListener { v: View ->
            onSaveClick(v)
        }
    }

    private fun onStartServiceClick(v: View) {
        ServiceLauncher.start(this)
    }

    private fun onSaveClick(v: View) {
        // Without consent only the privacy dialog appears. Otherwise refreshAppList runs first,
        // then each fragment's loadApps.
        if (!AppSettings.isPrivacyAgreed()) {
            PrivacyDialog(this).showIfNeeded()
        } else {
            App.instance().refreshAppList()
            (fragments[0] as SysAppFragment).loadApps()
            (fragments[1] as UserAppFragment).loadApps()
        }
    }

    /**
     * Serves fragments and titles by position. getCount uses the title count, so both lists must
     * have equal length and matching order.
     */
    inner class AppsPagerAdapter(
        fm: FragmentManager,
        fragmentList: List<Fragment>,
        titles: List<String>
    ) : FragmentStatePagerAdapter(
        fm
    ) {
        var pageFragments: List<Fragment> = ArrayList()
        var pageTitles: List<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return pageFragments[position]
        }

        override fun getCount(): Int {
            return pageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return pageTitles[position]
        }

        init {
            pageFragments = fragmentList
            pageTitles = titles
        }
    }
}
