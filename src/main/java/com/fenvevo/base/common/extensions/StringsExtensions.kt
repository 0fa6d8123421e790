package com.fenvevo.base.common.extensions

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.fenvevo.android.logging.Log

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Returns SHA-256 hash of the string.
 */
@Throws(NoSuchAlgorithmException::class)
fun String.getSHA256Digest(): String {
    val bytes = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
    // Each byte becomes two lowercase hex digits, so a digest always yields 64 characters.
    return bytes.fold("") { str, it -> str + "%02x".format(it) }
}

fun String.isHttpUrl() = Regex("^http[s]*://").containsMatchIn(this)

fun String.isMailtoUrl() = this.startsWith("mailto:")

fun String.isSmsUrl() = this.startsWith("sms:")

/**
 * Parses the string as json into a value of type [T].
 *
 * @param T the type of the value
 * @param moshi the moshi instance to be used for the parsing
 * @return the parsed value, or null if parsing failed
 */
inline fun <reified T> String?.parseJson(moshi: Moshi): T? {
    // IOException and JsonDataException are caught; they are logged and null is returned.
    try {
        return moshi.newBuilder()
            .build()
            .adapter(T::class.java)
            .fromJson(this ?: return null)
    } catch (e: IOException) {
        Log.dAndCrashTracker(e.message)
    } catch (e: JsonDataException) {
        Log.dAndCrashTracker(e.message)
    }
    return null
}

fun String.replaceNonBreakingSpaceForSpaceString() = this.replace("\u00A0", " ")
