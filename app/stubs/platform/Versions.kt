// Stand-in for GMS PlatformVersion.
package platform

object Versions { fun isNewApi() = android.os.Build.VERSION.SDK_INT >= 26 }
