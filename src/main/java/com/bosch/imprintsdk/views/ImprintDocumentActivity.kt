/*
 * Shows one ImprintPage handed over in the launching intent. Its HTML content is rendered into a
 * text view, and its name becomes the screen title unless a "title" extra overrides it. The action
 * bar's up button goes back through the back-press dispatcher.
 */
package com.bosch.imprintsdk.views

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selrimex.toolapp.R
import com.bosch.imprintsdk.models.domain.ImprintPage

class ImprintDocumentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imprint_document)

        // A missing "document" extra makes creation fail instead of showing an empty page.
        val imprintDocument = intent.getParcelableExtra<ImprintPage>("document")
            ?: throw Exception("ImprintPage Expected")

        var title: String? = imprintDocument.name
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")
        }
        setTitle(title)

        findViewById<TextView>(R.id.text_imprint_document).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // API 24 and later need the mode flag, while older releases only have the
                // one-argument form.
                Html.fromHtml(imprintDocument.content, Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(imprintDocument.content)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 5f
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return true
    }
}
