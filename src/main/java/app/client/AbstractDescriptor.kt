/*
 * Provides the shared behaviour for descriptors: it parses the `appVersion` string into an
 * `AppVersion`, builds the `app` label and defines equality. It also renders the descriptor into
 * text, JSON, CSV or `PersistableBundle` output. `toOutput` chooses a format and hands the work to
 * the companion `DescriptorFormatter`, whose `populate` fills one set of keys for both the bundle
 * and writer outputs. `parsedVersion`, `summary` and `json` are computed lazily in `PUBLICATION`
 * mode, so concurrent first reads may each run the initializer, but only one value is kept.
 */
package app.client

import android.os.PersistableBundle
import format.describe
import io.renbeza.client.Descriptor
import io.renbeza.client.OutputType
import io.renbeza.client.OutputTypes
import io.renbeza.client.Tier
import io.renbeza.client.delegate
import java.util.Objects
import kotlin.LazyThreadSafetyMode.PUBLICATION

/** Base descriptor class.
 *
 *  @param  origin      The origin of the client.
 */
abstract class AbstractDescriptor protected constructor(
        final override val origin : Tier

) : InternalDescriptor {

    /** The parsed application version. */
    val parsedVersion : AppVersion? by lazy(PUBLICATION) {
        // Each dot-separated part goes through `parseIntAuto`. A part that yields null makes the
        // whole result null in the two-part and three-or-more-part cases.
        val comps = appVersion.split(".").map { it.parseIntAuto() }
        when (comps.size) {
            0 -> null
            // A single part such as "7" becomes `AppVersion(7, 0)`, which leaves the patch at its
            // empty default.
            1 -> comps[0]    ?.let { AppVersion(it, 0)       }
            2 -> comps.let   {   AppVersion(it[0] ?: return@lazy null, it[1] ?: return@lazy null) }
            else -> comps.let{   AppVersion(it[0] ?: return@lazy null, it[1] ?: return@lazy null, it[2] ?: return@lazy null) }
        }
    }

    /** The application descriptor. */
    override val app : String get() {
        return when {
            // Gives "Name: 1.2" when `appId` is null or blank, and "Name: 1.2 (id)" otherwise.
            appId.isNullOrBlank() -> "$appName: $appVersion"
            else -> "$appName: $appVersion ($appId)"
        }
    }

    /**
     * Returns null, not false, when `appVersion` could not be parsed. For example, with "2.5.1",
     * checking (2, 4, 9) returns true, because the minor part 5 > 4 decides it before the patch is
     * compared.
     */
    override fun appVersionAtLeast(major : Int, minor : Int, patch : Int) : Boolean? {
        return parsedVersion?.let {
            val comparison = AppVersion(major, minor, patch)
            it >= comparison
        }
    }

    final override fun immutable() : Boolean = true

    /**
     * Hashes only `sdk` and `app`, which `equals` also requires to match, so equal descriptors
     * always hash alike.
     */
    override fun hashCode() : Int = Objects.hash(sdk, app)

    override fun equals(other : Any?) : Boolean {
        when {
            // Objects of different runtime subclasses are never equal, even when all their fields
            // match.
            other?.javaClass != javaClass -> return false
            this === other -> return true
            else -> {
                // The cast cannot fail, because the class check above has already passed.
                other as InternalDescriptor
                return sdk == other.sdk && app == other.app && origin == other.origin
            }
        }
    }

    // OUTPUTTABLE  --------------------------------------------------------------------------------

    /** The description of this descriptor. */
    val summary : String by lazy(PUBLICATION) { DescriptorFormatter.toDescription(this) }

    /** The JSON string representation of this descriptor. */
    val json : String by lazy(PUBLICATION) { DescriptorFormatter.toJson(this) }

    final override fun <T : Any> toOutput(type : OutputType<T>, columnIndex : Int?, logLevel : Int?, logTag : String?) : T {
        // The formats are compared against the delegated type, but the fallback below still
        // receives the caller's original `type`.
        val outputType = delegate(type)
        return when {
            // STRING and JSON return lazily cached values, while SHORT_STRING, CSV and BUNDLE are
            // rebuilt on every call.
            outputType == OutputTypes.STRING        -> summary as T
            outputType == OutputTypes.SHORT_STRING  -> DescriptorFormatter.toShortString(this) as T
            outputType == OutputTypes.JSON          -> json as T
            outputType == OutputTypes.CSV           -> DescriptorFormatter.toCsv(this, columnIndex) as T
            outputType == OutputTypes.BUNDLE        -> DescriptorFormatter.toBundle(this) as T
            else -> {
                type.toLog(this, columnIndex, logLevel, logTag)
            }
        }
    }

    final override fun toString() : String   {
        return summary
    }

    companion object DescriptorFormatter {

        /**
         * Returns the receiver so the caller can chain `build()`. An `ApiDescriptor` adds four API
         * keys to the nine common ones.
         */
        fun <T : Any> BaseOutput<T>.populate(descriptor : Descriptor, columnIndex : Int? = null) : BaseOutput<T> {
            this["sdkVersion"] = descriptor.sdkVersion
            this["sdkName"] = descriptor.sdkName
            this["sdk"] = descriptor.sdk
            this["appPackage"] = descriptor.appPackage
            this["appId"] = descriptor.appId
            this["appVersion"] = descriptor.appVersion
            this["appName"] = descriptor.appName
            this["app"] = descriptor.app
            this["origin"] = descriptor.origin
            if (descriptor is ApiDescriptor) {
                this["api"] = descriptor.api
                this["apiMinimum"] = descriptor.apiMinimum()
                this["apiTarget"] = descriptor.apiTarget
                this["apiRelease"] = descriptor.apiRelease
            }
            return this
        }

        fun toDescription(descriptor : Descriptor) : String  {
            // Only an `ApiDescriptor` includes API levels and the `detailed` flag in its
            // description.
            when (descriptor) {
                is ApiDescriptor   ->  return descriptor.describe("Descriptor",
                            descriptor.sdk, descriptor.app, descriptor.origin,
                            descriptor.api, descriptor.apiMinimum(), descriptor.apiTarget, detailed = descriptor.detailed
                )
                else    ->  return descriptor.describe("Descriptor",
                            descriptor.sdk, descriptor.app, descriptor.origin
                )
            }
        }

        fun toShortString(descriptor : Descriptor) : String {
            // Produces, for example, "Name: 1.2 / sdk".
            return "${descriptor.app} / ${descriptor.sdk}"
        }

        fun toBundle(descriptor : Descriptor) : PersistableBundle {
            return BundleOutput().populate(descriptor).build()
        }
        fun toCsv(descriptor : Descriptor, columnIndex : Int?) : String {
            return CsvWriter(columnIndex = columnIndex).populate(descriptor, columnIndex).build()
        }
        fun toJson(descriptor : Descriptor) : String {
            return JsonWriter2().populate(descriptor).build()
        }
    }
}
