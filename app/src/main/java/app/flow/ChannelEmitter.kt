/*
 * Lets a flow feed a send channel by passing each collected item into it.
 */
package app.flow

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class ChannelEmitter(
    private val channel: SendChannel<Item>
) : FlowCollector<Item> {

    override suspend fun emit(value: Item) {
        try {
            // Suspends until the channel has room; if the channel is already closed, the item is
            // dropped rather than ending collection.
            channel.send(value)
        } catch (ex: ClosedSendChannelException) {
            // sink closed; the value is dropped
        }
    }
}
