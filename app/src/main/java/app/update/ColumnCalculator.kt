package app.update

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.evbetix.redqueen.CustomApplication

/**
 * Grid columns from the screen width and the card size setting ("card_size_type": 0 normal,
 * 1 small, 2 large). The chosen width in dp is also kept as "card_size".
 */
object ColumnCalculator {
    private val cardSizes = mapOf("0" to 92, "1" to 72, "2" to 120)

    val columnCount: MutableLiveData<Int> by lazy { MutableLiveData(calculateColumns(CustomApplication.getAppContext())) }

    /** Emits on every column change (and once on observe). */
    val changes: LiveData<Int> get() = columnCount

    private fun cardSize(context: Context, type: String?) = cardSizes[type
        ?: PreferenceManager.getDefaultSharedPreferences(context).getString("card_size_type", "0")] ?: 92

    fun calculateItemWidth(context: Context, type: String? = null) =
        (cardSize(context, type) * context.resources.displayMetrics.density).toInt()

    fun calculateColumns(context: Context, type: String? = null) = context.resources.displayMetrics
        .let { (it.widthPixels / it.density / cardSize(context, type)).toInt().coerceAtLeast(1) }

    fun update(context: Context, type: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("card_size", cardSize(context, type)).apply()
        columnCount.value = calculateColumns(context, type)
    }
}
