/*
 * Holds helpers for hosts, text fields, dialog text, terms text and ID tokens, plus a stateless
 * class implementing several factory interfaces. toCanonicalHost sends input containing ':' to
 * parseIpv6, which fills a 16-byte array, then asks longestRun which zero groups to compress when
 * writing it back as text; other input goes through IDN conversion and a character check. The
 * top-level functions share no state.
 */
package util

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.evbetix.redqueen.R
import com.firebase.ui.auth.data.model.FlowParameters
import com.firebase.ui.auth.util.ui.PreambleHandler
import dd.n_2
import g8.ch_2
import g8.ga_2
import g8.p4_2
import g8.z1_2
import i8.dc_2
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import okhttp3.internal.parseHexDigit
import okio.Buffer
import com.afollestad.materialdialogs.utils.MDUtil.maybeSetTextColor
import com.google.android.gms.common.internal.Preconditions
import n8.l1_2
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

/**
 * Holds no state; the container passed to create is never read.
 */
open class TextUtils2() : n_2, ComponentFactory<Any?>, l1_2 {

    /**
     * The argument is ignored, so this matches the no-argument constructor.
     */
    constructor(ignored: dd.e_2) : this()

    /**
     * A new empty list on every call, so callers never share one.
     */
    override fun c(): Any {
        return ArrayList<Any?>()
    }

   override fun zza_2(): Any? {
       return dc_2.e.c.zza().zza()
    }

    override fun create(container: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar().components
    }

    companion object {
        @JvmField
        val primary = TextUtils2()
        @JvmField
        val secondary = TextUtils2()
    }
}


/**
 * Returns a lower-case canonical host or null. Example: "[0:0:0:0:0:0:0:1]" gives longestRun
 * offset 0 and length 14, so the writer emits ':', jumps to byte 14 and adds ':1', returning
 * "::1".
 */
fun String.toCanonicalHost(): String? {
    // If the input contains a ':', try to parse it as an IPv6 literal.
    val address: InetAddress? = when {
        contains(":") -> {
            // A lone bracket is kept, and parseIpv6 then rejects it as a non-hex character.
            if (startsWith("[") && endsWith("]")) {
                parseIpv6(this, 1, length - 1)
            } else {
                parseIpv6(this, 0, length)
            }
        }
        else -> try {
            // IDN.toASCII throws IllegalArgumentException for input it cannot convert; the catch
            // below turns that into null.
            val result = IDN.toASCII(this)
                .lowercase(Locale.US)

            return if (result.isEmpty()) {
                null
            } else {
                // Control characters, codes 0x7f and above, and any character in the literal
                // reject the result.
                if (result.any { it.code <= 0x1f || it.code >= 0x7f || " #%/:?@[\\]".indexOf(it) != -1 }) {
                    null
                } else {
                    result
                }
            }

        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    val address2 = address ?: return null
    val inetAddressBytes = address2.address
    if (inetAddressBytes.size == 16) {
        // On a tie the first run wins: 2001:db8:0:0:1:0:0:1 has four-byte zero runs at bytes 4 and
        // 10 and becomes 2001:db8::1:0:0:1.
        val maxRunOffset = longestRun(inetAddressBytes)
        val maxRunLength = maxRunOffset.second
        val maxRunStart = maxRunOffset.first
        Buffer().apply {
            var pos = 0
            while (pos < inetAddressBytes.size) {
                when (pos) {
                    maxRunStart -> {
                        writeByte(':'.code)
                        pos += maxRunLength
                        // A run reaching the end needs a second ':' so the text ends in '::'.
                        if (pos == 16) writeByte(':'.code)
                    }
                    else -> {
                        if (pos > 0) writeByte(':'.code)
                        // Each byte is masked to 0..255 to drop sign extension; okio writes the
                        // group as lowercase hex without leading zeros, so 0x0db8 becomes db8.
                        val group = (inetAddressBytes[pos].toInt() and 0xff) shl 8 or (inetAddressBytes[pos + 1].toInt() and 0xff)
                        writeHexadecimalUnsignedLong(group.toLong())
                        pos += 2
                    }
                }
            }
        }.let { buffer ->
            return buffer.readUtf8()
        }
    } else if (inetAddressBytes.size == 4) {
        return address2.hostAddress
    } else {
        throw AssertionError("Invalid IPv6 address: '$this'")
    }
}

/**
 * Returns the offset and length of the longest run of zero bytes in [inetAddressBytes] that is at
 * least four bytes long, or -1 and 0 if there is none. If there's a tie, the first is returned.
 */
internal fun longestRun(inetAddressBytes: ByteArray): Pair<Int, Int> {
    var longestRunOffset = -1
    var longestRunLength = 0
    var i = 0
    while (i < inetAddressBytes.size) {
        val currentRunOffset = i
        // The i < 16 bound keeps i + 1 inside a 16-byte array.
        while (i < 16 && inetAddressBytes[i].toInt() == 0 && inetAddressBytes[i + 1].toInt() == 0) {
            i += 2
        }
        val currentRunLength = i - currentRunOffset
        // Requiring four bytes means a lone zero group is written as 0, never compressed.
        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
            longestRunOffset = currentRunOffset
            longestRunLength = currentRunLength
        }
        i += 2
    }
    return Pair(longestRunOffset, longestRunLength)
}

/**
 * Parses an IPv6 address like `::1ff:fe57:4e00` or `1081::10b4:0:1:2:3` from [inputString]
 * between [pos] and [limitPos]. Returns null if it is not a valid address.
 */
fun parseIpv6(inputString: String, pos: Int, limitPos: Int): InetAddress? {
    val bytes = ByteArray(16)
    var colon = -1
    var groupCount = 0
    var groupOffset = -1
    var stringPos = pos

    parsing@ while (stringPos < limitPos) {
        if (groupCount == 16) return null // Too many groups.

        // Parse ':' starting a compressed sequence.
        if (stringPos + 2 <= limitPos && inputString.startsWith("::", stringPos)) {
            if (colon != -1) return null // Multiple '::' sections not allowed.
            stringPos += 2
            // '::' reserves one zero group, so it stands for at least one, and colon marks where
            // the following bytes begin. For "::1" colon is 2, the 1 lands in bytes 2..3 and the
            // final shift moves it to 14..15.
            groupCount += 2
            colon = groupCount
            if (stringPos == limitPos) break // Compressed section is at the end of the string.
        } else if (groupCount != 0) {
            // Group separator ':' or the start of an embedded IPv4 address.
            when {
                inputString.startsWith(":", stringPos) -> stringPos++
                inputString.startsWith(".", stringPos) -> {
                    // Re-read the last group as the first octet of an IPv4 address in the last four bytes.
                    val addressOffset = groupCount - 2
                    // Octets are written from groupCount - 2, over the two bytes that last group
                    // took.
                    var ipv4Pos = addressOffset
                    var ipv4Valid = false
                    ipv4Parsing@ while (true) {
                        if (groupOffset >= limitPos) {
                            // Valid only if the input ends right after the fourth octet; "::1.2.3"
                            // stops at three and is rejected.
                            ipv4Valid = ipv4Pos == addressOffset + 4
                            break
                        }
                        if (ipv4Pos == 16) break
                        if (ipv4Pos != addressOffset) {
                            if (inputString[groupOffset] != '.') break
                            groupOffset++
                        }
                        var i = groupOffset
                        var value = 0
                        while (i < limitPos) {
                            val digit = inputString[i]
                            if (digit < '0' || digit > '9') break
                            // "01" is rejected here while a lone "0" is accepted.
                            if (value == 0 && groupOffset != i) break@ipv4Parsing // Leading zeros are not allowed.
                            value = value * 10 + digit.code - '0'.code
                            if (value > 255) break@ipv4Parsing // Octet value too big.
                            i++
                        }
                        if (i - groupOffset == 0) break
                        bytes[ipv4Pos++] = value.toByte()
                        groupOffset = i
                    }
                    if (!ipv4Valid) return null
                    // Four octets replace one two-byte group, hence two more bytes; the embedded
                    // address must end the string.
                    groupCount += 2
                    break@parsing
                }
                else -> return null
            }
        }

        // Parse a group of hex digits.
        groupOffset = stringPos
        var group = 0
        while (stringPos < limitPos) {
            val c = inputString[stringPos].parseHexDigit()
            if (c == -1) break // Not a hex digit.

            group = (group shl 4) + c
            stringPos++
        }
        val groupLength = stringPos - groupOffset
        // More than four digits would not fit 16 bits; zero digits means an unexpected character.
        if (groupLength == 0 || groupLength > 4) return null // Group is an invalid length.
        bytes[groupCount++] = (group ushr 8 and 0xff).toByte()
        bytes[groupCount++] = (group and 0xff).toByte()
    }

    // With '::' and sixteen bytes, '::' stood for exactly its reserved group, so nothing moves.
    if (groupCount != 16) {
        when (colon) {
            // Without '::' a short address is invalid.
            -1 -> return null
            else -> {
                // Move the groups after '::' to the end and fill the gap with zeros.
                System.arraycopy(bytes, colon, bytes, 16 - (groupCount - colon), groupCount - colon)
                // Clears the gap the shift left; for "1::" colon is 4, nothing moves and bytes
                // 4..15 are zeroed.
                java.util.Arrays.fill(bytes, colon, colon + 16 - groupCount, 0.toByte())
            }
        }
    }
    return InetAddress.getByAddress(bytes)
}



/**
 * Returns true for text views holding a password, a card number, a person's name, a postal
 * address, a phone number or an e-mail address.
 */
fun View?.isPlainTextField(): Boolean {
    // Non-TextView views, null included, always give false.
    if (this !is TextView) return false
    // The input type's class and variation without its flags, such as text combined with e-mail.
    val textVariation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
    if (textVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            transformationMethod is PasswordTransformationMethod) {
        return true
    }
    // Whitespace is removed so grouped input such as "4111 1111 1111 1111" is checked as 16
    // digits.
    val digits = r4.d_2.h(this).replace(Regex("\\s"), "")
    // Card numbers have 12 to 19 digits and pass the Luhn checksum.
    var isCardNumber = false
    if (digits.length in 12..19) {
        var sum = 0
        var doubled = false
        var index = digits.length - 1
        while (index >= 0) {
            var digit = digits[index].code
            // A non-digit stops early, leaving index at 0 or above, so the value is not a card.
            if (digit < 48 || digit > 57) break
            digit -= 48
            if (doubled) {
                digit *= 2
                if (digit > 9) {
                    // Same as subtracting 9: 7 doubled is 14, giving 4 + 1 = 5.
                    digit = digit % 10 + 1
                }
            }
            sum += digit
            doubled = !doubled
            index--
        }
        // For 4111 1111 1111 1111 the eight undoubled 1s give 8, seven doubled 1s give 14 and the
        // doubled 4 gives 8; 30 passes.
        isCardNumber = index < 0 && sum % 10 == 0
    }
    // Phone is compared against the whole inputType, so a phone field with any variation or flag
    // set does not match.
    return isCardNumber ||
            textVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME) ||
            textVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) ||
            inputType == InputType.TYPE_CLASS_PHONE ||
            textVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) ||
            r4.d_2.h(this).let { !it.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(it).matches() }
}

/**
 * Identity comes first, so two nulls are equal; null against non-null is not.
 */
fun objectsEqual(a: Any?, b: Any?): Boolean = a === b || (a != null && a.equals(b))

fun MaterialDialog.populateText(
        textView: TextView,
        textRes: Int? = null,
        textValue: CharSequence? = null,
        otherwiseGone: Int = 0,
        font: Typeface?,
        color: Int? = null
) {
    // textValue wins; otherwise textRes, falling back to otherwiseGone only when textRes is null.
    // An id of 0 means no text, so textRes 0 hides the view even if otherwiseGone is set.
    val text: CharSequence? =
            textValue ?: (textRes ?: otherwiseGone).takeIf { it != 0 }?.let { windowContext.resources.getText(it) }

    // The parent is shown here, but the hiding branch leaves the parent's visibility as it is.
    if (text != null) {
        (textView.parent as View).visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        textView.text = text
        font?.let { textView.typeface = it }
        textView.maybeSetTextColor(windowContext, color)
    } else {
        textView.visibility = View.GONE
    }
}

/**
 * Helper method to decide what text should go in the terms of service text view and set it.
 */
fun setTermsText(applicationContext: Context, flowParameters: FlowParameters, termsTextView: TextView) {
        val isTosUrlProvided = flowParameters.isTermsOfServiceUrlProvided()
        val isPrivacyPolicyUrlProvided = flowParameters.isPrivacyPolicyUrlProvided()
        // The string is passed only when both URLs are provided; otherwise -1 goes in its place.
        PreambleHandler.setup(
                applicationContext,
                flowParameters,
                -1,
                if (isTosUrlProvided && isPrivacyPolicyUrlProvided) R.string.fui_tos_and_pp else -1,
                termsTextView
        )
    }

fun setTermsFooterText(applicationContext: Context, flowParameters: FlowParameters, termsTextView: TextView) {
    val isTosUrlProvided = flowParameters.isTermsOfServiceUrlProvided()
    val isPrivacyPolicyUrlProvided = flowParameters.isPrivacyPolicyUrlProvided()
    // Differs from setTermsText only in the footer string resource.
    PreambleHandler.setup(
            applicationContext,
            flowParameters,
            -1,
            if (isTosUrlProvided && isPrivacyPolicyUrlProvided) R.string.fui_tos_and_pp_footer else -1,
            termsTextView
    )
}

val String.idTokenLifetime: Long
    get() {
        // An empty token is rejected before splitting.
        Preconditions.checkNotEmpty(this)
        val result = p4_2(z1_2(ga_2(), 4)).d(this)

        // The second part is required because it is the one decoded below.
        if (result.size < 2) {
            val message =if (this.isNotEmpty()) {
                "Invalid idToken $this"
            } else {
                "Invalid idToken "
            }
            throw RuntimeException(message)
        }

        val base64UrlEncodedBody = result[1] as String?
        return try {
            val decodedString = base64UrlEncodedBody?.let { String(Base64.decode(it, 11), charset("UTF-8")) }
            val claims = ch_2.a(decodedString!!)
            (claims.b - claims.a)
        } catch (e: UnsupportedEncodingException) {
            // Only UnsupportedEncodingException is wrapped; other decode or parse failures
            // propagate unchanged.
            throw RuntimeException("Unable to decode token", e)
        }
    }
