// Decompiled leftover (unreached): only compiles.
package inappmessaging

class FetchCompletionHandler(manager: Any?)
