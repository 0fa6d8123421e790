package com.fenvevo.base.analytics.util

import android.os.Bundle

/**
 * Implement this interface in your event objects.
 */
public interface AnalyticsEvent {
    /**
     * Name of the event.
     */
    public val name: String

    /**
     * The event parameters. Put them in a mutable bundle
     * and use [com.fenvevo.base.analytics.util.param] extension
     * function to append them to event.
     */
    public val params: Bundle?
        get() = null
}
