/*
 * Hosts the navigation drawer, toolbar and search box around the navigation host fragment.
 * onCreate wires the drawer menu to the nav controller and to outside links. It also fills the
 * drawer header from the signed-in Firebase user, and may replace itself with MovedActivity when a
 * remote config value is non-empty. Search goes through QueryViewModel: opening the search view
 * moves from one of four top-level screens to its search destination, and a submitted query is
 * posted into query. Closing the search clears query to null and navigates up, and back presses
 * close an open search before normal back handling.
 */
package com.evbetix.redqueen

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.menu.onItemClick
import app.update.RemoteConfigSetup
import app.update.checkForUpdate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.miguelcatalan.materialsearchview.MaterialSearchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), MaterialSearchView.SearchViewListener,
    MaterialSearchView.OnQueryTextListener {
    /**
     * Holds the current search text for screens that observe it, scoped to this activity through
     * viewModels(); null means no active search, as set by onSearchViewClosed.
     */
    class QueryViewModel : ViewModel() {
        val query = MutableLiveData<String?>()
    }

    private val viewModel: QueryViewModel by viewModels()
    private lateinit var appBarConfiguration: AppBarConfiguration

    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_movies, R.id.nav_series, R.id.nav_novels, R.id.nav_favs
            ), drawerLayout
        )

        // The four ids passed above are treated as top-level, so those screens show the drawer
        // toggle instead of an up arrow, with drawerLayout as the drawer to open.
        setupActionBarWithNavController(navController, appBarConfiguration)

        navView.setupWithNavController(navController)

        // hide downloads in the playstore build
        val menu = navView.menu

        val menuItem = menu.findItem(R.id.nav_downloads)
        // The string comparison is always false, so this item ends up hidden whatever its menu
        // resource says.
        menuItem.isVisible = menuItem.isVisible && "playstore" != "playstore"

        // And add click listeners to them:
        menu.onItemClick(R.id.telegram) {
            // The drawer is closed first so it is not still open when the user comes back from the
            // external app.
            drawerLayout.closeDrawers()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/examplechannel")))
        }

        menu.onItemClick(R.id.facebook) {
            drawerLayout.closeDrawers()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")
                )
            )
        }

        menu.onItemClick(R.id.playkids) {
            startActivity(Intent.parseUri("https://site.example", 0))
        }

        menu.onItemClick(R.id.logout) {
            // lifecycleOwner binds the dialog to this activity so it goes away with it; only the
            // positive button runs MainSignOutAction.
            MaterialDialog(this).lifecycleOwner(this).show {
                message(text = "¿Desea cerrar sesión?")
                positiveButton(text = "Confirmar", click = MainSignOutAction(this@MainActivity))
                negativeButton(text = "Cancelar")
            }
        }

        // SeachView
        val searchView = findViewById<MaterialSearchView>(R.id.searchView)

        searchView.setHint("Buscar...")
        // This activity is both listeners: text callbacks publish the query, while show and close
        // callbacks drive navigation.
        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)


        val firebaseAuth = FirebaseAuth.getInstance()
        val firebaseUser = firebaseAuth.currentUser
        // Only a signed-in user fills the header; otherwise it keeps its layout defaults. The
        // label shows displayName, or email when displayName is null.
        firebaseUser?.apply {
            Glide.with(this@MainActivity)
                .load(photoUrl)
                .placeholder(R.mipmap.ic_launcher)
                .into(navView.getHeaderView(0).findViewById<ShapeableImageView>(R.id.headerImage))
            navView.getHeaderView(0).findViewById<TextView>(R.id.email)
                .text = displayName ?: email
        }
        findViewById<TextView>(R.id.versionText).text = "Versión 1.0.11"

        // Any non-empty value of this key sends the user to MovedActivity; finish() only marks
        // this activity to close, so the lines after it still run.
        val killswitch = RemoteConfigSetup.remoteConfig.getString("kill_switch_queen")
        if (killswitch.isNotEmpty()) {
            finish()
            startActivity(Intent(this, MovedActivity::class.java))
        }

        // The update check runs on the IO dispatcher so start-up on the main thread is not held up
        // by it.
        lifecycleScope.launch(Dispatchers.IO) {
            checkForUpdate(this@MainActivity)
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // navigateUp with appBarConfiguration handles up within the graph and opens the drawer on
        // top-level screens; super is used only when it reports nothing was done.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        when {
            // An open search consumes the back press, so the activity and the current screen stay
            // where they are.
            findViewById<MaterialSearchView>(R.id.searchView).isSearchOpen -> {
                findViewById<MaterialSearchView>(R.id.searchView).closeSearch()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Setting the value notifies observers of query; returning true marks the submit as handled.
     */
    override fun onQueryTextSubmit(newQuery: String) = true.also { viewModel.query.value = newQuery }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // Gives the search view the toolbar's search item so tapping that item opens the search.
        findViewById<MaterialSearchView>(R.id.searchView).setMenuItem(menu.findItem(R.id.search))

        return true
    }

    /**
     * Whatever each branch yields, the value returned to the menu system is that of
     * super.onOptionsItemSelected.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_qualify -> {
            // The store app is tried first; if no activity handles that scheme, the same listing
            // opens through the web address.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evbetix.redqueen")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.evbetix.redqueen")
                    )
                )
            }
            false
        }
        R.id.action_share -> {
            // The chooser asks the user which app should receive the plain-text message each time.
            val sharingIntent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }
            // Add data to the intent, the receiving app will decide what to do with it.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "¡Prueba esta app!\nhttp://app.example/")
            startActivity(Intent.createChooser(sharingIntent, "Compartir"))
            false
        }
        R.id.preferences -> {
            startActivity(Intent(this, SettingsActivity::class.java))
            false
        }
        else -> true
    }.let { super.onOptionsItemSelected(item) }

    /**
     * Returning false leaves typing to the search view's default handling; queries are published
     * only on submit.
     */
    override fun onQueryTextChange(newText: String) = false

    override fun onSearchViewShown() {
        findNavController(R.id.nav_host_fragment).apply {
            // With no current destination, or one outside the four top-level screens, the method
            // returns and the search opens without a change of screen.
            val dest = currentDestination ?: return
            navigate(
                when (dest.id) {
                    R.id.nav_favs -> R.id.action_nav_favs_to_nav_search
                    R.id.nav_novels -> R.id.action_nav_novels_to_nav_search
                    R.id.nav_series -> R.id.action_nav_series_to_nav_search
                    R.id.nav_movies -> R.id.action_nav_movies_to_nav_search
                    else -> return
                }
            )
        }
    }

    override fun onSearchViewClosed() {
        // Clearing the query before navigating up means observers see null as the search
        // destination is left.
        viewModel.query.value = null
        findNavController(R.id.nav_host_fragment).navigateUp()
    }
}
