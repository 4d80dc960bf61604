// Stand-ins for the OkHttp-shaped types of the unreached http package.
package http

class MediaType
class Route
class Response
class Request
object Dns { val DEFAULT = this }
