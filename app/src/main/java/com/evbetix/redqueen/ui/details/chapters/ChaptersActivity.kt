package com.evbetix.redqueen.ui.details.chapters

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import base.MainActivity2
import com.evbetix.redqueen.R
import ui.chapters.ChaptersCallback
import app.chapters2.SourcesViewModel

class ChaptersActivity : MainActivity2() {
    private val viewModel by viewModels<SourcesViewModel>()

    override fun b0(): Boolean {
        B.b()
        return super.b0()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chapters)

        c0(findViewById<Toolbar>(R.id.toolbar))

        (Z())?.m(true)
        (Z())?.q(intent.getStringExtra("name"))

        // The "id" and "name" extras are required and throw if missing; "type" defaults to 1.
        viewModel.loadSources(intent.getStringExtra("id")!!,
            intent.getStringExtra("name")!!,
            intent.getStringExtra("image"),
            intent.getIntExtra("type", 1)) {
            // When loadSources calls back here, the caller receives RESULT_CANCELED and the
            // activity closes.
            setResult(RESULT_CANCELED)
            finish()
        }.e(this, ChaptersCallback(this))
    }
}
