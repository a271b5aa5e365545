package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.wy.ftfx_xatrjych.R

/** A screen the code only opens: it shows its title and the extras it was given. */
open class InfoScreenActivity(private val screenTitle: String) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_screen)
        findViewById<TextView>(R.id.tvInfoTitle).text = screenTitle
        val extras = intent.extras
        findViewById<TextView>(R.id.tvInfoExtras).text =
            extras?.keySet()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
    }
}
