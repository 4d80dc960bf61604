// Stand-in for a renamed OkHttp authenticator (unreached).
package com.google.common.collect

class DefaultCallFactory : http.CallFactory {
    override fun newCall(route: http.Route, response: http.Response): http.Request = TODO()
}
