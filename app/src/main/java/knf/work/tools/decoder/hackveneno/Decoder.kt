package knf.work.tools.decoder.hackveneno

import knf.work.tools.decoder.VideoDecoder
import media.decoder.DecoderType.*

/** Every host extractor the app holds; DIRECT last as it takes any .mp4/.mkv link. */
object Decoder : VideoDecoder() {
    override val enabledDecoders = listOf(
        FEMBED, UPSTREAM, GOUNLIMITED, GOOGLE_DRIVE, STREAMTAPE, STREAMLARE, EVOLOAD, APARAT,
        UDROP, VIDEOSH, VOE, VUDEO, YOURUPLOAD, ZIPPYSHARE, DIRECT
    )
}
