/*
 * Creates TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory instances from a
 * SoloPrinterController provider. Each get() fetches a controller and builds a new factory around
 * it instead of reusing one. create only wraps the provider, and the static newInstance builds a
 * factory directly from a controller.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.controllers.SoloPrinterController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TxSuccessFragmentTempViewModel_TxSuccessTempViewModelFactory_Factory implements Factory<TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory> {
  private final Provider<SoloPrinterController> soloPrinterControllerApiProvider;

  public TxSuccessFragmentTempViewModel_TxSuccessTempViewModelFactory_Factory(
      Provider<SoloPrinterController> soloPrinterControllerApiProvider) {
    this.soloPrinterControllerApiProvider = soloPrinterControllerApiProvider;
  }

  @Override
  public TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory get() {
    return newInstance(soloPrinterControllerApiProvider.get());
  }

  public static TxSuccessFragmentTempViewModel_TxSuccessTempViewModelFactory_Factory create(
      Provider<SoloPrinterController> soloPrinterControllerApiProvider) {
    return new TxSuccessFragmentTempViewModel_TxSuccessTempViewModelFactory_Factory(soloPrinterControllerApiProvider);
  }

  public static TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory newInstance(
      SoloPrinterController soloPrinterController) {
    return new TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory(soloPrinterController);
  }
}
