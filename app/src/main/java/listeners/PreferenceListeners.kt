package listeners

import androidx.preference.Preference
import app.update.ColumnCalculator

/** Change listeners of the settings screen; kind 3 is the card size ("card_size_type"). */
class PreferenceListeners(val owner: Any, val kind: Int) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        ColumnCalculator.update(preference.context, newValue as String)
        return true
    }
}
