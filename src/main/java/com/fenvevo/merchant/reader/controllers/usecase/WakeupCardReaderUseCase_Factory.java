/*
 * Dagger Factory for WakeupCardReaderUseCase with a single ReaderCoreManager provider. get() asks
 * the provider for a value each time and builds a new use case from it, while newInstance() skips
 * the provider.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WakeupCardReaderUseCase_Factory implements Factory<WakeupCardReaderUseCase> {
  private final Provider<ReaderCoreManager> readerCoreManagerProvider;

  public WakeupCardReaderUseCase_Factory(
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    this.readerCoreManagerProvider = readerCoreManagerProvider;
  }

  @Override
  public WakeupCardReaderUseCase get() {
    // A new use case is built per call, and the provider decides whether the ReaderCoreManager it
    // gets is shared.
    return newInstance(readerCoreManagerProvider.get());
  }

  public static WakeupCardReaderUseCase_Factory create(
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    return new WakeupCardReaderUseCase_Factory(readerCoreManagerProvider);
  }

  public static WakeupCardReaderUseCase newInstance(ReaderCoreManager readerCoreManager) {
    return new WakeupCardReaderUseCase(readerCoreManager);
  }
}
