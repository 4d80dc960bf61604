// Decompiled leftover (unreached): only compiles.
package app.downloads

class DownloadRequest

interface DownloadTask { interface Callback { fun onAccept(handler: Any?, extra: Any?) } }

class DownloadTracker {
    fun track(request: DownloadRequest) {}

    /**
     * One shared tracker is created with the companion object; track accepts a request and does
     * nothing with it.
     */
    companion object { val instance = DownloadTracker() }
}
