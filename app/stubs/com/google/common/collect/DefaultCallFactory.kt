// Stand-in for a renamed OkHttp authenticator (unreached).
package com.google.common.collect

class DefaultCallFactory : http.CallFactory {
    override fun newCall(route: okhttp3.Route, response: okhttp3.Response): okhttp3.Request = TODO()
}
