/*
 * Forwards every value from the source's channel into the sink until that channel closes,
 * consuming the channel.
 */
package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.consumeAsFlow

suspend fun ChannelCollectLambda(
    source: ChannelFlowSource,
    sink: SendChannel<Item>
) {
    source
        .channel
        .consumeAsFlow()
        .collect(
            ChannelEmitter(sink)
        )
}
