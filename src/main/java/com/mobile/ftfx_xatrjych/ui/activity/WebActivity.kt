/*
 * Loads the url extra into a WebView with JavaScript turned on, and shows the title extra above
 * it.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.wy.ftfx_xatrjych.R

/** Shows the page at extra "url" under the extra "title". */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.tvWebTitle).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links the page opens load inside this WebView instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
