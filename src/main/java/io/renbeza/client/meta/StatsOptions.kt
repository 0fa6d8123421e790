/*
 * Holds optional limits for log level, request count, wait, execution, response and total
 * duration, with value equality and hashing over all six properties.
 */
package io.renbeza.client.meta

import java.util.Objects

open class StatsOptions @JvmOverloads constructor(
    open val logLevel: Int? = null,
    open val requestsLimit: Int = 3,
    open val waitLimit: Long? = null,
    open val execLimit: Long? = null,
    open val respLimit: Long? = null,
    open val durationTotalLimit: Long? = null
) {

  /**
   * Final, so subclasses cannot change it; the type check admits any StatsOptions subclass, so a
   * subclass with equal values counts as equal.
   */
  final override fun equals(other: Any?): Boolean {
    if (other !is StatsOptions) return false
    if (this === other) return true
    return this.logLevel == other.logLevel &&
        this.requestsLimit == other.requestsLimit &&
        this.waitLimit == other.waitLimit &&
        this.execLimit == other.execLimit &&
        this.respLimit == other.respLimit &&
        this.durationTotalLimit == other.durationTotalLimit
  }

  final override fun hashCode(): Int = Objects.hash(logLevel, requestsLimit, waitLimit, execLimit, respLimit, durationTotalLimit)

  override fun toString(): String {
    // The default of 5 affects only the text, so StatsOptions() and StatsOptions(logLevel = 5)
    // print alike yet are unequal.
    val level = logLevel ?: 5
    return "StatsOptions[$level; $requestsLimit; $waitLimit/$execLimit/$respLimit; $$durationTotalLimit]"
  }

}
