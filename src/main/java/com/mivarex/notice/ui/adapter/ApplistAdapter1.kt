/*
 * Lists AppInfo entries with an icon, a name and a switch, and keeps the package set returned by
 * AppSettings.getSelectedPackages() in step with the switches. updateApps keeps the caller's list
 * and sorts it by num, so the adapter and the caller share one list. While a row is being bound,
 * the binding flag mutes switch callbacks, so only user toggles change the selection set and the
 * item's isCheck.
 */
package com.mivarex.notice.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.AppSettings
import com.mivarex.notice.R
import com.mivarex.notice.model.AppInfo
import com.kyleduo.switchbutton.SwitchButton
import java.util.ArrayList
import java.util.Collections

class ApplistAdapter1(context: Context, issys: Boolean) :
    RecyclerView.Adapter<ApplistAdapter1.MainViewHolder>() {
    private var apps: List<AppInfo> = ArrayList()
    /**
     * True only while bindAppItem sets the switch state in code.
     */
    private var binding = false

    inner class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView = itemView.findViewById(R.id.app_icon)
        var appName: TextView = itemView.findViewById(R.id.app_name)
        var switchButton: SwitchButton = itemView.findViewById<SwitchButton>(R.id.switch_compat)
    }

    fun bindAppItem(name: TextView, button: SwitchButton, icon: ImageView, info: AppInfo, position: Int) {
        name.text = info.appName
        icon.setImageDrawable(info.icon)
        // A recycled switch still carries the listener from its previous row, so setChecked here
        // would fire it with the old AppInfo; the flag makes that listener skip before the new
        // listener is attached below.
        binding = true
        button.setChecked(info.isCheck)
        binding = false
        button.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!binding) {
                if (isChecked) {
                    AppSettings.getSelectedPackages().add(info.pkgName)
                } else AppSettings.getSelectedPackages().remove(info.pkgName)
                // Stores the new state on the model so a later rebind of this row shows the same
                // switch position.
                info.isCheck = isChecked
                notifyItemChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val info = apps[position]
        bindAppItem(holder.appName, holder.switchButton, holder.appIcon, info, position)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        return MainViewHolder(view)
    }

    fun updateApps(appList: List<AppInfo>) {
        apps = appList
        // Sorts the same list just stored in apps in place, ascending by num (nums 3, 1, 2 become
        // 1, 2, 3); the list passed in must allow in-place sorting.
        Collections.sort(appList) {o1:AppInfo,o2:AppInfo ->
            if(o1.num>o2.num) 1
            else if(o1.num==o2.num) 0
            else -1
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return apps.size
    }


}
