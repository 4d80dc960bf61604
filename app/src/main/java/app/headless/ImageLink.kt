/*
 * Glide helpers that build image URLs and chained image requests, plus a listener that runs one
 * callback when a load ends. loadImage links the given URLs so each one falls back to the next and
 * ends on a broken-image drawable. withCallback can be added to any such request.
 */
package app.headless

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evbetix.redqueen.R
import util.UrlUtils

/**
 * Needs at least one link, since last() throws on an empty array. For links a, b, c the chain
 * tries a, then b, then c, and then shows the broken-image drawable.
 */
fun loadImage(
    context: Context,
    signature: ObjectKey,
    vararg links: GlideUrl
): RequestBuilder<Drawable> {
    // The last link is the innermost request, so only it carries the final error drawable; the
    // same signature goes on every request in the chain.
    var builder = Glide.with(context)
        .load(links.last())
        .error(R.drawable.ic_image_broken)
        .signature(signature)

    // Each earlier link is tried first and falls back to the request built for the links after it.
    for (i in ((links.size - 2) downTo 0)) {
        builder = Glide.with(context)
            .load(links[i])
            .error(builder)
            .signature(signature)
    }

    // Returns the builder for the first link, which is the outermost request.
    return builder
}

fun toImageLink(link: String): GlideUrl {
    // Keeps only the digits matched after a "/word/" segment. For example, ".../title/123" becomes
    // the base path followed by "123.jpg".
    val url = StringBuilder("https://images.example/port/")
        .append("""/\w+/(\d+)""".toRegex().find(link)?.destructured?.component1())
        .append(".jpg")
        .toString()

    return GlideUrl(url, Headers.DEFAULT)
}

fun <T> RequestBuilder<T>.withCallback(callback: () -> Unit): RequestBuilder<T> {
    return listener(object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true means Glide does not pass the failure on to the target.
            callback()
            return true
        }

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            callback()
            // Returning false lets the target show the resource as usual.
            return false
        }
    })
}

/**
 * Uses CacheReadHandler.instance as the headers for the request.
 */
fun String.fromUrl(): GlideUrl = GlideUrl(this, CacheReadHandler.instance)

/**
 * Delegates to fromUrl, so it sends the same headers.
 */
fun String.withRandomUA(): GlideUrl = fromUrl()

/** The poster URL in the form the app loads and hands on. */
val String.fixedImage: String get() = UrlUtils.normalize(this)
