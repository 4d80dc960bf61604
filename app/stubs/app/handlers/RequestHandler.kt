// Decompiled leftover (unreached): only compiles.
package app.handlers

import app.downloads.DownloadRequest

interface RequestHandler { fun handle(request: DownloadRequest) }
