/*
 * Shows a list of AppInfo2 entries as icon-and-title rows, resolving each row's icon and label
 * through the adapter's packageManager at bind time. Both items and packageManager are lateinit,
 * so the caller must assign them before the RecyclerView first asks for the item count or binds a
 * row.
 */
package com.mivarex.notice.ui.adapter

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.info.AppInfo2
import com.mivarex.notice.R

class AppListAdapter : RecyclerView.Adapter<AppListAdapter.VH>() {
    /**
     * Read by getItemCount and onBindViewHolder; assigning a new list does not notify the
     * RecyclerView by itself.
     */
    lateinit var items: List<AppInfo2>
    lateinit var packageManager: PackageManager

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: AppInfo2, adapter: AppListAdapter) {
            // Views are looked up with findViewById on every bind rather than cached in the
            // holder.
            itemView.findViewById<ImageView>(R.id.icon_view).setImageDrawable(item.getIcon(adapter.packageManager))
            itemView.findViewById<TextView>(R.id.title_view).text = item.getLabel(adapter.packageManager)
            itemView.setOnClickListener {
                // clicks are consumed without any action
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_app2, parent, false)
        return VH(view)


    }

    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], this)
    }
}
