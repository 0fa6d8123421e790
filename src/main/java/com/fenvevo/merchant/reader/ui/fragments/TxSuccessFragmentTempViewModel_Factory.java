/*
 * Creates TxSuccessFragmentTempViewModel instances for Dagger from a SoloPrinterController
 * provider. Each get() builds a new view model, fetching the controller from the provider every
 * time. The static newInstance does the same with a controller already in hand, and create only
 * wraps the provider.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.controllers.SoloPrinterController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TxSuccessFragmentTempViewModel_Factory implements Factory<TxSuccessFragmentTempViewModel> {
  private final Provider<SoloPrinterController> soloPrinterControllerProvider;

  public TxSuccessFragmentTempViewModel_Factory(
      Provider<SoloPrinterController> soloPrinterControllerProvider) {
    this.soloPrinterControllerProvider = soloPrinterControllerProvider;
  }

  @Override
  public TxSuccessFragmentTempViewModel get() {
    return newInstance(soloPrinterControllerProvider.get());
  }

  public static TxSuccessFragmentTempViewModel_Factory create(
      Provider<SoloPrinterController> soloPrinterControllerProvider) {
    return new TxSuccessFragmentTempViewModel_Factory(soloPrinterControllerProvider);
  }

  public static TxSuccessFragmentTempViewModel newInstance(
      SoloPrinterController soloPrinterController) {
    return new TxSuccessFragmentTempViewModel(soloPrinterController);
  }
}
