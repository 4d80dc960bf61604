// Decompiled leftover (unreached): only compiles.
package app.messages

// Shapes of Firebase In-App Messaging's message models.
enum class DisplayType { CARD, MODAL, BANNER, IMAGE_ONLY, UNSUPPORTED }

class Metadata(val isTest: Boolean)

/**
 * The base type carries metadata and a display type. Each subclass passes its own fixed
 * DisplayType, so messageType always matches the subclass. Only UNSUPPORTED has no subclass here.
 */
open class InAppMessage(val metadata: Metadata, val messageType: DisplayType)

class CardMessage(m: Metadata, val primaryAction: Any?, val secondaryAction: Any?) : InAppMessage(m, DisplayType.CARD)

class ModalMessage(m: Metadata, val action: Any?) : InAppMessage(m, DisplayType.MODAL)

class BannerMessage(m: Metadata, val action: Any?) : InAppMessage(m, DisplayType.BANNER)

class ImageOnlyMessage(m: Metadata, val action: Any?) : InAppMessage(m, DisplayType.IMAGE_ONLY)
