/*
 * Shows the installed system apps, those with FLAG_SYSTEM set, in a RecyclerView, marking packages
 * already in the AppSettings selected set as checked. onViewCreated sets the layout manager and
 * adapter, stores the activity's PackageManager and then calls loadApps. loadApps builds the
 * AppInfo list on a new thread and posts it to handler, which refills appList and passes it to the
 * adapter. Both adapter and mPackageManager must be assigned before loadApps runs, since the
 * thread and the handler dereference them.
 */
package com.mivarex.notice.ui.fragment

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivarex.notice.App
import com.mivarex.notice.R
import com.mivarex.notice.model.AppInfo
import com.mivarex.notice.ui.adapter.ApplistAdapter1
import app.info.AppSettings

class SysAppFragment : Fragment() {

    var adapter: ApplistAdapter1? = null
    /**
     * Refilled in place by handler, so the adapter is always given this same list object.
     */
    val appList: MutableList<AppInfo> = mutableListOf()
    lateinit var mPackageManager: PackageManager

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * list and the adapter are updated there and not on the loader thread.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Clearing before adding makes each result replace the previous one instead of
            // appending to it.
            appList.clear()
            @Suppress("UNCHECKED_CAST")
            appList.addAll(msg.obj as List<AppInfo>)
            adapter!!.updateApps(appList)
        }
    }

    fun loadApps() {
        appList.clear() // 清理可能重复的列表
        // When loading is not allowed no thread starts, so the list stays empty and the adapter is
        // not told.
        if (AppSettings.canLoadAppList()) {
            object : Thread() {
                override fun run() {
                    val packages = App.instance().getInstalledAppList()!!
                    val apps = mutableListOf<AppInfo>()
                    for (applicationInfo in packages) {
                        if ((applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0) { // 筛选出system应用
                            val appInfo = AppInfo()
                            // Only selected packages get a check and a num of 0; the rest keep the
                            // defaults AppInfo was built with.
                            if (AppSettings.getSelectedPackages().contains(applicationInfo.packageName)) {
                                appInfo.setCheck(true)
                                appInfo.setNum(0)
                            }
                            // Label and icon are loaded one package at a time here on the loader
                            // thread, through the PackageManager set in onViewCreated.
                            appInfo.setAppName(mPackageManager.getApplicationLabel(applicationInfo).toString())
                            appInfo.setPkgName(applicationInfo.packageName)
                            appInfo.setIcon(applicationInfo.loadIcon(mPackageManager))
                            apps.add(appInfo)
                        }
                    }
                    // The message is sent once, after the whole list is built, and carries it.
                    // handleMessage ignores msg.what, so the 1 carries no meaning.
                    handler.obtainMessage(1, apps).sendToTarget()
                }
            }.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fragment_applist, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        adapter = ApplistAdapter1(context!!, true)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mPackageManager = activity!!.packageManager
        loadApps()
    }
}
