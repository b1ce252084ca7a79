/*
 * Lists scan results as plain TextView rows built in code, with no layout resource. items is
 * public and mutable, and the adapter sees none of its changes, so whoever changes it must call a
 * notify method. Each bind sets a fresh click listener that captures that position's result, so a
 * recycled row reports the result it currently shows.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.items.BLEScanResult
import com.selrimex.toolapp.R

/**
 * The tools a scan found, one row each with the name the tool advertises; a tap on a row hands its
 * result to onClick. The scanning screen fills items and notifies the change itself.
 */
class ScanResultAdapter(private val onClick: (BLEScanResult) -> Unit) : RecyclerView.Adapter<ScanResultAdapter.ScanResultHolder>() {
    val items = mutableListOf<BLEScanResult>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanResultHolder {
        val row = TextView(parent.context)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.margin_default)
        row.setPadding(padding, padding, padding, padding)
        row.textSize = 18f
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ScanResultHolder(row)
    }

    override fun onBindViewHolder(holder: ScanResultHolder, position: Int) {
        val result = items[position]
        val row = holder.itemView as TextView
        // Falls back to the default name when the result has no scan record, or when the record
        // carries no device name.
        row.text = result.device.scanRecord?.deviceName ?: row.context.getString(R.string.label_default_device_name)
        row.setOnClickListener { onClick(result) }
    }

    class ScanResultHolder(row: TextView) : RecyclerView.ViewHolder(row)
}
