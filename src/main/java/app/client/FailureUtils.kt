package app.client

import io.renbeza.client.Failure
import io.renbeza.client.FailureException
import io.renbeza.client.FailureUtil
import io.renbeza.client.Failures
import io.renbeza.client.Outcome
import io.renbeza.client.Tier

import kotlin.Result
import kotlin.math.absoluteValue
import kotlin.ranges.coerceAtLeast

import source.OriginSource
import source.RemoteSource
import source.TieredSource
import app.messaging.TierUtil
import util.withTopFrame

const val DEBUG = false
const val LIMIT_70 = 70
const val LIMIT_80 = 80
const val RETRY_THRESHOLD = 100
const val LIMIT_200 = 200
const val LIMIT_32 = 32
const val FOUR_HOURS_MS = 14_400_000L

/**
 * Package prefixes handed over together with the client stack trace element.
 */
private val FRAMEWORK_PACKAGES = arrayOf(
    "androidx",
    "android.net",
    "android.os",
    "android.app",
    "android",
    "com.android",
    "kotlin.coroutines",
    "kotlinx.coroutines",
    "java.lang.reflect",
)

/**
 * Any throwable is first converted to a Context2 failure, then wrapped with no request.
 */
fun Throwable.toFailureException(): FailureException = Context2.asFailure(this).asFailureException(null)

val Failure.isLocalFailure: Boolean
    get() = this is Context2 && codePair?.secondary?.origin?.local == true

val Failure.isLocalPrimaryFailure: Boolean
    get() = this is Context2 && codePair?.primary?.origin?.local == true

fun Any?.asThrowable(): Throwable? = when (this) {
    is Throwable -> this
    is Context2 -> asFailureException(null)
    else -> null
}

fun Failures.describeCode(code: Int, qualify: Boolean = false): String = Codes.failures.nameOf(code, qualify)
fun Failures.describeCode(code: CodeOrigin, qualify: Boolean = false): String = describeCode(code.code, qualify)

/**
 * Adds a stack trace element describing the [client] to this throwable, if the client has an app id.
 */
@Suppress("UsePropertyAccessSyntax", "UNCHECKED_CAST")
fun <T : Throwable> T.withClientContext(client: Request2? = ClientHolder.currentClient): T {
    if (client != null) {
        val manager = client.clientManager
        if (manager != null) {
            val descriptor = manager.descriptor
            // Whitespace in the app id becomes underscores because the id is used as the method
            // name of the stack trace element.
            val appId = descriptor.appId?.replace("\\s+".toRegex(), "_")
            if (appId != null) {
                val sdkVersion = descriptor.sdkVersion
                // The line number is the negated absolute hash of the SDK version, at least 100,
                // so the frame never carries a real line number; for example a hash of -42 gives
                // 42, raised to 100, and the frame shows line -100.
                val hash = sdkVersion.hashCode().absoluteValue.coerceAtLeast(RETRY_THRESHOLD)
                val className = "app-switch-${sdkVersion}.${environmentName(client.clientOptions.integrator.environment)}"
                val sessionAppId = manager.session()?.descriptor()?.appId
                // The framework package prefixes are passed along with the frame so it can be
                // placed relative to framework frames.
                return withTopFrame(StackTraceElement(className, appId, sessionAppId, -hash), FRAMEWORK_PACKAGES) as T
            }
        }
    }

    return this
}

fun Any?.toFailure(): Context2? = when (this) {
    is Failure -> Context2.asFailure(this)
    is FailureException -> Context2.asFailure(failure)
    else -> null
}

/**
 * Returns this instance as-is if its failure already has the specified [origin], else a new exception
 * wrapping a copy of the failure.
 */
fun FailureException.withOrigin(origin: Tier): FailureException = if (failure.origin == origin) this   // do not wrap if we do not need to
else FailureException(request, Context2(failure as Context2))

/**
 * Converts this [IllegalArgumentException] to a [FailureException] with the specified [detailedCode].
 */
fun IllegalArgumentException.argumentFailure(detailedCode: Int, request: Action<*>? = null): FailureException =
    FailureException(request, Context2(
        code = 320,
        detailedCode = detailedCode,
        message = message,
        error = this,
    )).withClientContext()

/**
 * Converts this [IllegalStateException] to a [FailureException] with the specified [detailedCode].
 */
fun IllegalStateException.stateFailure(detailedCode: Int = 151, request: Action<*>? = null): FailureException =
    FailureException(request, Context2(
        code = 310,
        detailedCode = detailedCode,
        message = message,
        error = this,
    )).withClientContext()

/**
 * Return the origin of this object, either as specified or as the origin of its failure or class.
 */
fun Any?.resolveOrigin(tier: Tier = Tier.LOCAL, rootCause: Boolean = false): Tier = when (this) {
    is Failure -> if (rootCause) FailureUtil.rootCause(this)?.origin ?: origin else origin
    is FailureException -> failure.resolveOrigin(tier, rootCause)
    is OriginSource -> TierUtil.tierOfOrigin(this)
    is TieredSource -> TierUtil.tierOf(this)
    is RemoteSource -> Tier.REMOTE
    else -> tier
}

private val DEFAULT_CODE = codeOf(1)
fun defaultCode() = DEFAULT_CODE
fun codeOf(code: Int, origin: Tier = Tier.LOCAL) = CodeOrigin(code, origin, false)
/**
 * A detailed code of zero is treated like null and gives no code at all.
 */
fun detailedCodeOf(detailedCode: Int?, origin: Tier = Tier.LOCAL) = if (detailedCode == null || detailedCode == 0) null else CodeOrigin(detailedCode, origin, true)


/**
 * Return true if, and only if, this instance or it's failure if [Error] has the specified [detailedCode] or
 * failure code in the case of a [Outcome].
 */
fun Any?.hasDetailedCode(detailedCode: Int): Boolean = when (this) {
    null -> false
    is Context2 -> this.detailedCode == detailedCode || error.hasDetailedCode(detailedCode)
    is FailureException -> failure.hasDetailedCode(detailedCode) || cause.hasDetailedCode(detailedCode)
    is Exception -> cause?.takeIf { it !== this }?.hasDetailedCode(detailedCode) ?: false
    is Outcome -> FailureUtil.hasFailureCode(failure, detailedCode)
    is Result<*> -> exceptionOrNull()?.hasDetailedCode(detailedCode) ?: false
    else -> false
}

/**
 * Return true if, and only if, this instance or it's failure if [Error] has any of the specified [detailedCode] or
 * failure code in the case of a [Outcome].
 */
fun Any?.hasAnyDetailedCode(detailedCode: Int, vararg detailedCodes: Int): Boolean = when {
    // The first code is checked before the varargs, so at least one code is always required.
    hasDetailedCode(detailedCode) -> true
    else -> detailedCodes.any { hasDetailedCode(it) }
}

/**
 * Returns whether this failure is flagged, kept as an offset of 100 in its status; a non-null [coerce]
 * sets or clears the flag first.
 */
fun Context2?.applyFlag(coerce: Boolean? = null): Boolean {
    if (this == null) {
        return false
    } else {
        var status = this.status
        // The flag is held as an offset of 100 on the status, so any status of 100 or more counts
        // as flagged.
        val isFlagged = status >= RETRY_THRESHOLD
        if (coerce == null) {
            return isFlagged
        } else if (coerce) {
            // Adding only when not yet flagged keeps the offset from being applied twice.
            if (!isFlagged) {
                this.status += RETRY_THRESHOLD
            }
        } else {
            if (isFlagged) {
                status -= RETRY_THRESHOLD
                this.status = status
            }
            // After clearing, a status that is still at least 100 reports true; only a status
            // below 100 reports false.
            if (status < RETRY_THRESHOLD) {
                return false
            }
        }
    }
    return true
}

/**
 * Returns null for null, a throwable as-is, a failure as its exception or else the string value of this object.
 */
fun Any?.toSerializable(): Any? {
    return when (this) {
        null -> null
        is Throwable -> this
        is Failure -> asFailureException()
        else -> toString()
    }
}
