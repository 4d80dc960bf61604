// Decompiled leftover (unreached): only compiles.
package app.flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow

class Item

class ChannelFlowSource(val channel: ReceiveChannel<Item>, val flow: Flow<Unit>)
