/*
 * Hosts a WebViewFragment and passes it the WebViewType taken from the launching intent's
 * "webViewType" extra, under the fragment argument key "type".
 */
package com.selrimex.toolapp.ui.activities.webview

import android.os.Bundle
import androidx.fragment.app.commit
import app.ui.base.ThemedBaseActivity
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.fragments.webview.WebViewFragment
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import navigation.BackNavigable

class WebViewActivity : ThemedBaseActivity(), BackNavigable {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // The non-safe cast throws if the extra is missing or holds another type.
        val type = intent.getSerializableExtra("webViewType") as WebViewType
        val fragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putSerializable("type", type)
            }
        }
        supportFragmentManager.commit {
            add(R.id.fragment_holder, fragment)
        }
    }

    /**
     * Back navigation requests through BackNavigable do nothing in this activity.
     */
    override fun onBackNavigation() {}
}
