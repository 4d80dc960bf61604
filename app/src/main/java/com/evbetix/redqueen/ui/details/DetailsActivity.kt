/*
 * Shows the details screen for one item, identified by a link taken either from a deep link's
 * "?data=" query or from the "link" extra; the item type and numeric id are derived lazily from
 * that link. onCreate sets up the database, header image, toolbar and tabbed pager, then observes
 * the view model's details load. Once the view model reports the item available, the options menu
 * is filled asynchronously from the favorites table. Menu actions add or remove the favorite row,
 * share the link with an optional PNG of the header image, or open an external page, and each is
 * followed by a menu refresh. loadSources separately asks Firebase Storage for a JSON file's
 * download URL and hands the outcome to a status callback.
 */
package com.evbetix.redqueen.ui.details

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.room.Room
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.evbetix.redqueen.BuildConfig
import com.evbetix.redqueen.CustomApplication
import com.evbetix.redqueen.R
import com.evbetix.redqueen.database.DB
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.TaskCallback
import com.google.firebase.storage.FirebaseStorage
import app.details.DetailsPagerAdapter
import app.details.DetailsStatusCallback
import app.details.DetailsViewModel
import app.chapters.FavItem
import app.headless.withRandomUA
import com.google.firebase.storage.StorageTaskScheduler
import setup.ScreenSetup
import com.google.firebase.storage.GetDownloadUrlTask
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.net.URLEncoder

class DetailsActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Starts empty; it is used as the share subject and stored in every FavItem built from the
     * menu.
     */
    var subject = ""

    // Resolves the download URL of the sources JSON for the given type
    fun loadSources(type: Int) {
        // Types 0 and 1 each pick their own folder; any other value, such as 2 or -1, falls to the
        // third folder.
        val folder = when (type) {
            0 -> "SourcesM"
            1 -> "SourcesT"
            else -> "SourcesN"
        }
        // With type 1 and itemId "42", this resolves to SourcesT/42.json.
        val storageReference = FirebaseStorage.getInstance().reference
            .child(folder + "/" + itemId + ".json")
        // The download-URL task reports into this completion source, so the listener receives
        // either the URI or the failure once the scheduler has run it.
        val completionSource = TaskCompletionSource<Uri>()
        val downloadUrlTask = GetDownloadUrlTask(storageReference, completionSource)
        StorageTaskScheduler.getInstance().scheduleCommand(downloadUrlTask)
        completionSource.task.addOnCompleteListener(DetailsStatusCallback(type, this))
    }

    /**
     * A deep link keeps only the text after the last "?data=" and URL-decodes it, so
     * "...?data=a%2Ftv%2F42" yields "a/tv/42". If the marker is missing, the whole data string is
     * decoded.
     */
    private val link: String? by lazy {
        if (intent.data != null) {
            intent.dataString?.substringAfterLast("?data=")
                ?.let { URLDecoder.decode(it, "UTF-8") }
        } else intent.getStringExtra("link")
    }

    val type: Int by lazy {
        // An explicit "type" extra wins; otherwise a link containing "tv" gives 1, and a null or
        // other link gives 0.
        intent.getIntExtra("type", if (link?.contains("tv") == true) 1 else 0)
    }

    val itemId by lazy {
        // Takes the digits after the first slash that is followed by digits: "a/tv/42/x" gives
        // "42", and "a/7/tv/42" gives "7". A null link, or one with no such run, gives null.
        Regex("/(\\d+)").find(link ?: "")?.destructured?.component1()
    }
    /**
     * The request menu entry shows only when this is exactly false, so the initial null keeps it
     * hidden.
     */
    var available: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        // DB.instance must exist before the menu coroutine queries it. Destructive migration drops
        // stored data when the schema changes.
        if (!DB.isInitialized()) DB.instance =
            Room.databaseBuilder(CustomApplication.getAppContext(), DB::class.java, "database")
                .fallbackToDestructiveMigration()
                .build()
        ScreenSetup.attach(this)
        // The FAB starts hidden; type 0 gets the play icon and every other type gets the list
        // icon.
        findViewById<FloatingActionButton>(R.id.fab).hide()
        findViewById<FloatingActionButton>(R.id.fab)
            .setImageResource(if (type == 0) R.drawable.ic_play else R.drawable.ic_list_numbered)
        if (!intent.getStringExtra("image").isNullOrBlank())
            Glide.with(this).load(intent.getStringExtra("image")?.withRandomUA()).into(
                findViewById<ImageView>(R.id.image)
            )
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(" ")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val pagerAdapter = DetailsPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // link is passed as-is and may be null when neither a deep link nor the extra supplied
        // one.
        viewModel.loadDetails(link).observe(this, TaskCallback(this, 5))
    }

    /**
     * viewModels() resolves lazily, so declaring this after onCreate is harmless; it is first read
     * inside onCreate.
     */
    val viewModel: DetailsViewModel by viewModels()

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The coroutine runs after this method has returned, so the menu is shown empty at first
        // and filled once the favorite lookup finishes.
        if (viewModel.available) {
            lifecycleScope.launch(Dispatchers.Main) {
                val isFavorite = DB.instance.genreDao.isFavorite(link!!)
                menu?.clear() // an overlapping rebuild must not add the items twice
                menuInflater.inflate(
                    if (isFavorite) R.menu.menu_details_full else R.menu.menu_details_empty,
                    menu
                )
                // The request entry only shows for unavailable content outside the Play Store build
                menu?.findItem(R.id.doRequest)?.setVisible(
                    available == false && BuildConfig.FLAVOR != "playstore"
                )
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Descends into the last, topmost layer of each TransitionDrawable until a BitmapDrawable is
     * reached. Any other drawable type makes the cast throw.
     */
    fun extractBitmapDrawable(input: Drawable): BitmapDrawable {
        val output: BitmapDrawable
        if (input is TransitionDrawable) {
            val lastLayer = input.getDrawable(input.numberOfLayers - 1)
            output = extractBitmapDrawable(lastLayer)
        } else output = input as BitmapDrawable
        return output
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled result for this request code shows the message; every other result is
        // ignored.
        if (requestCode == 6698 && resultCode == Activity.RESULT_CANCELED)
            Snackbar.make(
                findViewById<FloatingActionButton>(R.id.fab),
                "Contenido no agregado. Solicitalo",
                Snackbar.LENGTH_SHORT
            ).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Runs on the main dispatcher, so this method returns before the database call finishes.
        lifecycleScope.launch {
            // FavItem is built before the item is checked, so every menu action needs a non-null
            // link; a missing "image" extra (a deep link) is stored as an empty image.
            val fav = FavItem(
                link!!,
                intent.getStringExtra("image").orEmpty(),
                type,
                subject
            )
            when (item.itemId) {
                R.id.removeFav -> DB.instance.genreDao.delete(fav)
                R.id.addFav -> DB.instance.genreDao.insert(fav)
                // The share work is a separate coroutine that is not awaited, so
                // invalidateOptionsMenu runs before sharing completes.
                R.id.share -> lifecycleScope
                    .launch(Dispatchers.IO) {
                        try {
                            // The link is encoded behind "?data=", the form that the link property
                            // decodes.
                            val link =
                                "http://media.example/share?data=${URLEncoder.encode(this@DetailsActivity.link, "UTF-8")}"
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/png"
                            // The read grant lets the chosen app open the FileProvider content URI
                            // attached below.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, link)
                            // A cover image is attached only when an image extra was given;
                            // otherwise only the subject and text are sent.
                            if (!intent.getStringExtra("image").isNullOrEmpty()) {
                                val image =
                                    findViewById<ImageView>(R.id.image).drawable
                                val b = extractBitmapDrawable(image)
                                // A unique temp file in the cache directory keeps repeated shares
                                // from overwriting each other.
                                val file = File.createTempFile(
                                    "cover_",
                                    ".png",
                                    this@DetailsActivity.cacheDir
                                )
                                FileOutputStream(file).use {
                                    // PNG is lossless, so the quality value of 100 has no effect
                                    // on the output.
                                    b.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                }
                                shareIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(
                                        this@DetailsActivity,
                                        "com.evbetix.redqueen.fileprovider",
                                        file
                                    )
                                )
                            }
                            this@DetailsActivity.startActivity(
                                Intent.createChooser(shareIntent, "Compartir")
                            )
                        } catch (e: Exception) {
                            // Any failure, such as a header drawable that is not a bitmap, is only
                            // logged, and no chooser appears.
                            e.printStackTrace()
                        }
                    }
                // If no app can handle the view intent, the exception is logged and nothing else
                // happens.
                R.id.doRequest -> try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://t.me/sample_channel"
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Rebuilding the menu makes onCreateOptionsMenu re-read the favorite state, which
            // swaps the add and remove entries.
            invalidateOptionsMenu()
        }
        // The superclass result is returned at once, without waiting for the launched coroutine.
        return super.onOptionsItemSelected(item)
    }
}
