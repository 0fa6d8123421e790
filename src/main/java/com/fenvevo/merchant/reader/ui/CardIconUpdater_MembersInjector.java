/*
 * Supplies CardIconUpdater's public mImageLoader field from a Dagger provider. create wraps the
 * provider in an injector, and injectMembers fetches one ImageLoader per call and assigns it
 * through the static injectMImageLoader. That method can also be called directly with an
 * ImageLoader already in hand.
 */
package com.fenvevo.merchant.reader.ui;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardIconUpdater_MembersInjector implements MembersInjector<CardIconUpdater> {
  private final Provider<ImageLoader> mImageLoaderProvider;

  public CardIconUpdater_MembersInjector(Provider<ImageLoader> mImageLoaderProvider) {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<CardIconUpdater> create(Provider<ImageLoader> mImageLoaderProvider) {
    return new CardIconUpdater_MembersInjector(mImageLoaderProvider);
  }

  @Override
  public void injectMembers(CardIconUpdater instance) {
    injectMImageLoader(instance, mImageLoaderProvider.get());
  }

  public static void injectMImageLoader(CardIconUpdater instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }
}
