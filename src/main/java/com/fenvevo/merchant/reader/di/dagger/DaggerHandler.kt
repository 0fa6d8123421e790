/*
 * Holds the reader module's single ReaderComponent and builds it for the app, from the application
 * context plus early Hilt entry points, or for the SDK, from the application context alone. Both
 * paths go through setupDaggerHandler, which also registers the component with
 * BaseCommonInjectionManager; reading the lateinit field before either path has run throws.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context

import com.fenvevo.base.common.di.BaseCommonInjectionManager

import dagger.hilt.android.EarlyEntryPoints

object DaggerHandler {
    private lateinit var readerComponent: ReaderComponent

    private fun readerAppSingletonComponent(context: Context): ReaderAppSingletonComponent {
        return DaggerReaderAppSingletonComponent.factory()
            .create(
                context.applicationContext,
                EarlyEntryPoints.get(context, ReaderEntryPoint::class.java)
            )
    }

    private fun readerSDKSingletonComponent(context: Context): ReaderSDKSingletonComponent {
        return DaggerReaderSDKSingletonComponent.factory()
            .create(
                context.applicationContext
            )
    }

    fun createDaggerForApp(context: Context) {
        setupDaggerHandler(readerAppSingletonComponent(context))
    }

    fun createDaggerForSDK(context: Context) {
        setupDaggerHandler(readerSDKSingletonComponent(context))
    }

    fun getReaderComponent(): ReaderComponent {
        return readerComponent
    }

    /**
     * This needs no cast because ReaderComponent extends SumUpHelperComponent.
     */
    fun getSumUpHelperComponent(): SumUpHelperComponent = getReaderComponent()

    fun setupDaggerHandler(readerComponentCreator: ReaderComponent) {
        readerComponent = readerComponentCreator
        BaseCommonInjectionManager.setBaseCommonComponent(getReaderComponent())
    }
}
