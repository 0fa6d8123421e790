/*
 * Tells Hilt, in the application-wide singleton component, which concrete class to inject wherever
 * one of five abstractions is requested: login state, expired-token handling, access-token checks,
 * the Solo printer controller and the Bluetooth troubleshooting presenter. The bindings carry no
 * scope of their own, so each implementing class's own annotations decide whether callers share
 * one instance.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.LoginStateProvider
import com.fenvevo.base.common.token.AccessTokenChecker
import com.fenvevo.base.common.token.ExpiredTokenHandler
import com.fenvevo.merchant.reader.controllers.SoloPrinterController
import com.fenvevo.merchant.reader.controllers.SoloPrinterControllerApi
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
internal interface HiltReaderDependenciesModule {

    @Binds
    fun bindLoginStateProvider(loginStateProvider: UserLoginStateProvider): LoginStateProvider

    @Binds
    fun bindExpiredTokenHandler(expiredTokenHandler: ExpiredTokenCallback): ExpiredTokenHandler

    @Binds
    fun bindAccessTokenChecker(
        accessTokenChecker: AccessTokenHelper,
    ): AccessTokenChecker

    @Binds
    fun bindSoloPrinterController(soloPrinterController: SoloPrinterController): SoloPrinterControllerApi

    /**
     * Requests for the presenter interface nested in the troubleshooting contract get a
     * BtTroubleshootingPresenter, which Hilt must itself be able to construct.
     */
    @Binds
    fun bindBtTroubleshootingContractPresenter(
        btTroubleshootingContract: BtTroubleshootingPresenter,
    ): BtTroubleshootingContract.Presenter
}
