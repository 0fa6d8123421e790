/*
 * Fills ManualEntryFragment's injected fields from three Dagger providers. injectMembers sets the
 * affiliate model and the config provider through the static methods of
 * CardReaderPaymentFragment_MembersInjector, then sets mPaymentController directly. The
 * constructor and create only store the providers.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManualEntryFragment_MembersInjector implements MembersInjector<ManualEntryFragment> {
  private final Provider<AffiliateModel> mAffiliateModelProvider;

  private final Provider<ConfigProvider> mConfigProvider;

  private final Provider<PaymentController> mPaymentControllerProvider;

  public ManualEntryFragment_MembersInjector(
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<ConfigProvider> mConfigProvider,
      Provider<PaymentController> mPaymentControllerProvider) {
    this.mAffiliateModelProvider = mAffiliateModelProvider;
    this.mConfigProvider = mConfigProvider;
    this.mPaymentControllerProvider = mPaymentControllerProvider;
  }

  public static MembersInjector<ManualEntryFragment> create(
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<ConfigProvider> mConfigProvider,
      Provider<PaymentController> mPaymentControllerProvider) {
    return new ManualEntryFragment_MembersInjector(mAffiliateModelProvider, mConfigProvider, mPaymentControllerProvider);
  }

  @Override
  public void injectMembers(ManualEntryFragment instance) {
    // Each injection calls get() on every provider, so whether instances are shared depends on how
    // those providers are scoped.
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, mAffiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, mConfigProvider.get());
    injectMPaymentController(instance, mPaymentControllerProvider.get());
  }

  /**
   * Static, so the field can be set from an existing controller without going through a provider.
   */
  public static void injectMPaymentController(ManualEntryFragment instance,
      PaymentController mPaymentController) {
    instance.mPaymentController = mPaymentController;
  }
}
