// Stand-in for the PAX terminal SDK's device access interface (com.pax.dal), which no registry serves.
package com.pax.dal;

/** The terminal's devices; the app uses only the printer. */
public interface IDAL {
    IPrinter getPrinter();
}
