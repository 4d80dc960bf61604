// Stand-in for FirebaseUI Auth (not served): the sign-in intent opens KickoffActivity, a plain screen
// with a button per provider that signs a local user in (Firebase Auth stand-in) and returns
// RESULT_OK; backing out returns RESULT_CANCELED.
package com.firebase.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.evbetix.redqueen.CustomApplication
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * Builds a sign-in intent and runs a local sign-in screen for it. SignInIntentBuilder flattens the
 * chosen IdpConfig list into three parallel extras (provider ids, names and button layouts, all in
 * one order), plus a logo and a theme. KickoffActivity reads these back by the same index and
 * draws one button per provider. A tap stores a FirebaseUser through FirebaseAuth and finishes
 * with RESULT_OK and an intent carrying the provider and email, which IdpResponse.fromResultIntent
 * turns back into a response.
 */
class AuthUI private constructor() {
    class IdpConfig(val providerId: String, val providerName: String, val buttonLayout: Int) {
        /**
         * A layout of 0 means no custom button, so KickoffActivity draws a plain Button titled
         * with the provider name. GoogleBuilder and EmailBuilder always take that path, while
         * GenericOAuthProviderBuilder has its non-zero buttonId inflated instead.
         */
        open class Builder(private val id: String, private val name: String, private val layout: Int = 0) {
            fun build() = IdpConfig(id, name, layout)
        }

        class GoogleBuilder : Builder("google.com", "Google")
        class EmailBuilder : Builder("password", "Email")
        class GenericOAuthProviderBuilder(providerId: String, providerName: String, buttonId: Int) :
            Builder(providerId, providerName, buttonId)
    }

    class SignInIntentBuilder {
        private var providers = listOf<IdpConfig>()
        private var logo = 0
        private var theme = 0

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs }
        fun setIsSmartLockEnabled(enabled: Boolean) = this
        fun setLogo(logo: Int) = apply { this.logo = logo }
        fun setTheme(theme: Int) = apply { this.theme = theme }

        fun build(): Intent = Intent(CustomApplication.getAppContext(), KickoffActivity::class.java)
            .putStringArrayListExtra("ids", ArrayList(providers.map { it.providerId }))
            .putStringArrayListExtra("names", ArrayList(providers.map { it.providerName }))
            .putExtra("layouts", providers.map { it.buttonLayout }.toIntArray())
            .putExtra("logo", logo).putExtra("theme", theme)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}

class IdpResponse(val providerType: String, val email: String?) {
    companion object {
        /**
         * Yields null when there is no data intent or it lacks a provider extra, as when the
         * screen is left with back and no result was set.
         */
        @JvmStatic
        fun fromResultIntent(data: Intent?): IdpResponse? =
            data?.getStringExtra("provider")?.let { IdpResponse(it, data.getStringExtra("email")) }
    }
}

class KickoffActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created; 0
        // keeps the activity's own theme.
        intent.getIntExtra("theme", 0).let { if (it != 0) setTheme(it) }
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        intent.getIntExtra("logo", 0).let { if (it != 0) root.addView(ImageView(this).apply { setImageResource(it) }) }
        val email = EditText(this).apply { hint = "Email"; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        root.addView(email)
        val layouts = intent.getIntArrayExtra("layouts")!!
        intent.getStringArrayListExtra("names")!!.forEachIndexed { i, name ->
            val button = if (layouts[i] != 0) layoutInflater.inflate(layouts[i], root, false)
                else Button(this).apply { text = name }
            // The id list is read again at click time with the loop's index i, which lines up with
            // names and layouts because build wrote all three from one provider list.
            button.setOnClickListener { signIn(intent.getStringArrayListExtra("ids")!![i], email.text.toString()) }
            root.addView(button)
        }
        setContentView(root)
    }

    private fun signIn(provider: String, address: String) {
        // A blank field falls back to a fixed prefix plus the provider id. The uid is the mail's
        // String hash in decimal, so the same mail always maps to the same uid, and the display
        // name is the text before the first '@'.
        val mail = address.ifBlank { "usuario@" + provider }
        FirebaseAuth.getInstance().updateCurrentUser(
            FirebaseUser(mail.hashCode().toString(), mail.substringBefore('@'), mail, null))
        setResult(RESULT_OK, Intent().putExtra("provider", provider).putExtra("email", mail))
        finish()
    }
}
