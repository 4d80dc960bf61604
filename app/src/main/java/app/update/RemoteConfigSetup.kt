/*
 * Holds one Remote Config instance whose parameters default to a fixed map of category keys to
 * numeric id strings. Setup runs once, on first access of the object: it registers the defaults,
 * applies fetch settings, then fetches and activates remote values.
 */
package app.update

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigSetup {
    /**
     * Keys are the Remote Config parameter names and values their default strings, passed
     * unchanged to setDefaultsAsync.
     */
    val categoryIds = mapOf(
        "peliculas_accion" to "142602",
        "peliculas_infantiles" to "142797",
        "peliculas_anime" to "7039364",
        "peliculas_terror" to "142816",
        "peliculas_comedia" to "142959",
        "peliculas_drama" to "143027",
        "peliculas_doramas" to "143384",
        "peliculas_documentales" to "143026",
        "peliculas_cristianas" to "143030",
        "series_series" to "143028",
        "series_anime" to "145838",
        "series_animadas" to "142696",
        "series_clasicas" to "142697",
        "series_doramas" to "143600",
        "series_documentales" to "7050691",
        "series_novelas" to "142698"
    )

    val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    init {
        remoteConfig.setDefaultsAsync(categoryIds)
        // continueWithTask starts the fetch only after the settings task completes, so the
        // 60-second minimum interval already applies to it.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 60L }).continueWithTask { remoteConfig.fetchAndActivate() }
    }
}
