package app.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

/** The coroutine scope of a lifecycle owner, cancelled when it is destroyed. */
object LifecycleScopes {
    fun of(owner: LifecycleOwner) = owner.lifecycleScope
}
