/*
 * Shows the chapters screen for the item named by the intent extras: "name" becomes the toolbar
 * title, and SourcesViewModel loads sources from "id", "name", "image" and "type".
 * ChaptersCallback observes the returned result for this activity's lifecycle, and the lambda
 * given to loadSources closes the screen with RESULT_CANCELED.
 */
package com.evbetix.redqueen.ui.details.chapters

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import com.evbetix.redqueen.R
import ui.chapters.ChaptersCallback
import app.chapters2.SourcesViewModel

class ChaptersActivity : AppCompatActivity() {
    private val viewModel by viewModels<SourcesViewModel>()

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chapters)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("name")

        // A missing "id" or "name" extra throws NullPointerException here, while "image" may be
        // null and "type" defaults to 1.
        viewModel.loadSources(intent.getStringExtra("id")!!,
            intent.getStringExtra("name")!!,
            intent.getStringExtra("image"),
            intent.getIntExtra("type", 1)) {
            setResult(RESULT_CANCELED)
            finish()
        }.observe(this, ChaptersCallback(this))
    }
}
