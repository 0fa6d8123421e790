package app.client

import io.renbeza.client.available
import java.util.Objects
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.math.sign

/** Application version details.
 *
 * @param   major       The major version.
 * @param   minor       The minor version.
 * @param   patch       The patch.
 * @param   build       The build.
 */
class AppVersion constructor(
        /** The major version. */
        val major : Int,

        /** The minor version. */
        val minor : Int,

        /** The patch. */
        val patch : String = "",

        /** The build. */
        val build : Int = 0

) : Comparable<AppVersion> {


    /** Helper constructor for numeric patch version. */
    constructor(
            /** The major version. */
            major : Int,

            /** The minor version. */
            minor : Int,

            /** The patch. */
            patch : Int)

    : this(major, minor, patch.toString(), 0)


    /** The parsed patch number. */
    val patchNumber : Int by lazy(NONE) { patch.parseIntOrZero() }

    /**
     * Only the parsed patch number is compared, so a non-numeric patch counts as zero and the
     * build is ignored.
     */
    override fun compareTo(other : AppVersion) : Int {
        when {
            // The sign of the difference is returned so callers only see -1, 0 or 1.
            major != other.major -> return(major - other.major).sign
            minor != other.minor -> return(minor - other.minor).sign
            else -> return(patchNumber - other.patchNumber).sign
        }
    }

    /**
     * Equality uses the raw patch string, so "1.2.x" and "1.2.0" compare as equal yet are not
     * equal.
     */
    override fun equals(other : Any?) : Boolean {
        when {
            other !is AppVersion -> return false
            other === this -> return true
            else -> return major == other.major && minor == other.minor && patch == other.patch
        }
    }

    /**
     * Hashes the same three fields that equals uses; build is left out of both.
     */
    override fun hashCode() : Int {
        return Objects.hash(major, minor, patch)
    }

    override fun toString() : String {
        // An empty patch drops the third component, so the default AppVersion(1, 2) prints "1.2".
        if (patch.available()) {
            return "$major.$minor.$patch"
        }
        else {
            return "$major.$minor"
        }
    }
}
