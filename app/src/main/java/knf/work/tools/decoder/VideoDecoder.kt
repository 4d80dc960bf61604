/*
 * Turns a page URL into a playable result by trying host-specific extractors in turn. Subclasses
 * choose which extractors take part through enabledDecoders. That list is mapped to extractor
 * instances lazily on first use and then reused for later calls. decode runs on the IO dispatcher
 * and returns the first non-null result from resolveWithFallback, or null if no extractor produces
 * one.
 */
package knf.work.tools.decoder

import android.content.Context
import androidx.annotation.Keep
import app.extractors.AparatResolver
import app.extractors.DirectLinkResolver
import app.extractors.EvoloadResolver
import app.extractors.FembedResolver
import app.extractors.GoUnlimitedResolver
import app.extractors.GoogleDriveResolver
import extractors.HostResolver10
import extractors.HostResolver11
import extractors.HostResolver6
import extractors.HostResolver7
import extractors.HostResolver8
import extractors.HostResolver9
import app.extractors.StreamlareExtractor
import app.extractors.StreamtapeExtractor
import app.extractors.UdropExtractor
import app.extractors.UpstreamExtractor
import app.extractors.VideosShExtractor
import app.extractors.VoeExtractor
import app.extractors.VudeoExtractor
import app.extractors.YourUploadExtractor
import app.extractors.ZippyShareResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.decoder.DecodeResult
import media.decoder.DecoderType
import media.decoder.Extractor

abstract class VideoDecoder {

    /**
     * Order matters: earlier types are tried first, and a type listed twice yields two instances,
     * each of which is tried.
     */
    abstract val enabledDecoders: List<DecoderType>

    private val decoders: List<Extractor> by lazy {
        // The when is an expression with no else branch, so it must cover every DecoderType, and a
        // new enum value will not compile until it is mapped here.
        enabledDecoders.map { decoder ->
            when(decoder) {
                DecoderType.APARAT -> AparatResolver()
                DecoderType.DIRECT -> DirectLinkResolver()
                DecoderType.EVOLOAD -> EvoloadResolver()
                DecoderType.FEMBED -> FembedResolver()
                DecoderType.GOOGLE_DRIVE -> GoogleDriveResolver()
                DecoderType.GOUNLIMITED -> GoUnlimitedResolver()
                DecoderType.HOST_RESOLVER_6 -> HostResolver6()
                DecoderType.HOST_RESOLVER_7 -> HostResolver7()
                DecoderType.HOST_RESOLVER_8 -> HostResolver8()
                DecoderType.HOST_RESOLVER_9 -> HostResolver9()
                DecoderType.HOST_RESOLVER_10 -> HostResolver10()
                DecoderType.HOST_RESOLVER_11 -> HostResolver11()
                DecoderType.STREAMLARE -> StreamlareExtractor()
                DecoderType.STREAMTAPE -> StreamtapeExtractor()
                DecoderType.UDROP -> UdropExtractor()
                DecoderType.UPSTREAM -> UpstreamExtractor()
                DecoderType.VIDEOSH -> VideosShExtractor()
                DecoderType.VOE -> VoeExtractor()
                DecoderType.VUDEO -> VudeoExtractor()
                DecoderType.YOURUPLOAD -> YourUploadExtractor()
                DecoderType.ZIPPYSHARE -> ZippyShareResolver()
            }
        }
    }

    @Keep
    suspend fun decode(context: Context, url: String): DecodeResult? = withContext(Dispatchers.IO) {

        var result: DecodeResult? = null

        // The loop visits every extractor but skips the call once a result is set. For example,
        // with three extractors where the second succeeds, the third is never asked.
        for (extractor in decoders) {
            if (result == null)
                result = extractor.resolveWithFallback(context, url)
        }

        result
    }

}
