// Stand-in for an ads helper used by unreached MediaHolder code.
package util

object AdUtils { fun handle(context: android.content.Context?, key: String?, link: String?): Unit = TODO() }
