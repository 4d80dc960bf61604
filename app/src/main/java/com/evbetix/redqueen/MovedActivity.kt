/*
 * Shows the screen that MainActivity opens when the kill switch value is set; its single button's
 * clicks go to a MoveClickListener given this activity.
 */
package com.evbetix.redqueen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.update.MoveClickListener
import com.google.android.material.button.MaterialButton

class MovedActivity : AppCompatActivity() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_moved)
        val button = findViewById<MaterialButton>(R.id.action_move)
        button.setOnClickListener(MoveClickListener(this))
    }
}
