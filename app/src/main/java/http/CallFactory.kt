/*
 * Defines a factory that builds a follow-up Request from a route and its response, with one shared
 * default instance kept in the companion.
 */
package http

import com.google.common.collect.DefaultCallFactory
import java.io.IOException
import okhttp3.Dns
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

interface CallFactory {
  @Throws(IOException::class)
  fun newCall(route: Route, response: Response) : Request

  companion object {
    @JvmField
    val DEFAULT_FACTORY: CallFactory = DefaultCallFactory()

    init {
      // Loads the default resolver together with this interface
      Dns.SYSTEM
    }
  }
}
