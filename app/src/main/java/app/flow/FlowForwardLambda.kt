/*
 * Collects the source's flow into the channel, dropping signals that do not fit.
 */
package app.flow

import kotlinx.coroutines.channels.Channel

suspend fun FlowForwardLambda(
    source: ChannelFlowSource,
    channel: Channel<Unit>
) {
    source
        .flow
        .collect(
            TrySendCollector(channel)
        )
}
