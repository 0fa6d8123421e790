/*
 * Exposes HiltAuthModule to Dagger through includes and adds no bindings of its own.
 */
package com.fenvevo.identity.auth.di;

@dagger.Module(
    includes = HiltAuthModule.class
)
public final class HiltWrapper_HiltAuthModule {
}
