/*
 * Registers any given object with the bus that ReaderModuleCoreState returns, behind an injectable
 * singleton.
 */
package com.fenvevo.merchant.reader

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReaderEventBusWrapper @Inject constructor() {
    fun register(clazz: Any) {
        ReaderModuleCoreState.getBus().register(clazz)
    }
}
