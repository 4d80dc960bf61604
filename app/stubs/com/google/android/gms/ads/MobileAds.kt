// Stand-in for Google Mobile Ads (not served): no ads are served on this machine.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized for " + context.packageName)
    }
}
