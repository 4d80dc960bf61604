/*
 * Offers each signal to the channel without suspending; a signal that a full or closed channel
 * rejects is lost.
 */
package app.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class TrySendCollector(
    private val channel: Channel<Unit>
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        channel.trySend(value)
    }
}
