/*
 * Takes one snapshot of the SDK's devices at creation and lists it. The list does not refresh, and
 * an empty snapshot shows the empty label instead.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.wy.ftfx_xatrjych.R

/** Lists the cast devices; a tap returns the device (result 100, extra "lelinkServiceInfo"). */
class SearchTvActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        findViewById<TextView>(R.id.tvListTitle).text = "选择投屏设备"
        // toList takes a separate list, so the positions used below stay matched to the labels.
        val devices = LelinkSourceSDK.getInstance().devices.toList()
        findViewById<TextView>(R.id.tvListEmpty).visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        val lv = findViewById<ListView>(R.id.lvList)
        // Each row shows the device name, else its IP, else a blank line.
        lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { it.name ?: it.ip ?: "" })
        // Rows follow the snapshot's order, so position indexes devices directly.
        lv.setOnItemClickListener { _, _, position, _ ->
            setResult(100, Intent().putExtra("lelinkServiceInfo", devices[position]))
            finish()
        }
    }
}
