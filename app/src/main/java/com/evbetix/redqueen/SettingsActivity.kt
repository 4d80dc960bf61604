/*
 * Shows the settings screen. The activity sets a toolbar with an up arrow and places
 * SettingsFragment into the settings container. The fragment inflates root_preferences and
 * attaches a PreferenceListeners to the card_size_type list preference.
 */
package com.evbetix.redqueen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import listeners.PreferenceListeners

class SettingsActivity: AppCompatActivity() {

    class SettingsFragment: PreferenceFragmentCompat() {
        companion object{
            const val defaultValue = 0
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            // findPreference gives null when root_preferences has no card_size_type key, so the
            // listener is attached only if the key exists. The cast throws if that preference is
            // not a ListPreference.
            preferenceManager.preferenceScreen.findPreference<Preference>("card_size_type")?.let{
                it as ListPreference
                it.onPreferenceChangeListener = PreferenceListeners(this, 3)
            }
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through the back dispatcher, so it behaves like the back button and closes
        // this screen unless a registered callback takes the event.
        onBackPressedDispatcher.onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        val toolbarTop = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbarTop)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // replace removes any fragment already in the container, including one restored after
        // recreation, so only one SettingsFragment is shown.
        ft.replace(R.id.settings,SettingsFragment(),null)
        ft.commit()
        supportActionBar?.title = "Configuración"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }
}
