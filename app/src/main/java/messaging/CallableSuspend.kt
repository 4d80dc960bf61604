/*
 * Lets a Callable be invoked like a suspend function, calling it in place.
 */
package messaging

import java.util.concurrent.Callable

class CallableSuspend(val callable: Callable<Any?>) {
    suspend operator fun invoke(): Any? {
        return callable.call()
    }
}
