/*
 * Dagger Factory for UsbDiscoveryController that holds providers for its two constructor
 * arguments. get() calls both providers and builds a new controller. create() only wraps the
 * providers, and newInstance() calls the constructor directly with values the caller supplies.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsbDiscoveryController_Factory implements Factory<UsbDiscoveryController> {
  private final Provider<ReaderOSUtils> readerOsUtilsProvider;

  private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

  public UsbDiscoveryController_Factory(Provider<ReaderOSUtils> readerOsUtilsProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    this.readerOsUtilsProvider = readerOsUtilsProvider;
    this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
  }

  @Override
  public UsbDiscoveryController get() {
    // Nothing is cached, so each call builds a fresh controller, and that controller's constructor
    // reads the context and the connected device again.
    return newInstance(readerOsUtilsProvider.get(), soloUsbIdentifierProvider.get());
  }

  public static UsbDiscoveryController_Factory create(
      Provider<ReaderOSUtils> readerOsUtilsProvider,
      Provider<SoloUsbIdentifier> soloUsbIdentifierProvider) {
    return new UsbDiscoveryController_Factory(readerOsUtilsProvider, soloUsbIdentifierProvider);
  }

  public static UsbDiscoveryController newInstance(ReaderOSUtils readerOsUtils,
      SoloUsbIdentifier soloUsbIdentifier) {
    // The arguments are passed in constructor order: ReaderOSUtils first, then SoloUsbIdentifier.
    return new UsbDiscoveryController(readerOsUtils, soloUsbIdentifier);
  }
}
