package com.fenvevo.base.analytics.util

import android.os.Bundle

/**
 * A helper that is used to reduce the boilerplate for adding
 * parameters to a bundle.
 *
 * val params = Bundle() // it is a mutable structure
 * params.param("paramName", "paramValue")
 * params.param("isValid", true)
 * params.param("measurement", 23)
 */

public fun Bundle.param(name: String, value: String) {
    // Writing a name again overwrites the earlier value, whatever its type.
    putString(name, value)
}

public fun Bundle.param(name: String, value: Boolean) {
    putBoolean(name, value)
}

public fun Bundle.param(name: String, value: Int) {
    putInt(name, value)
}
