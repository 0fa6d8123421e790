/*
 * Puts the solo printer operations behind a feature check. Each public call first checks the
 * remote feature flag and that configProvider.isSdk is false. Only when both hold does it run the
 * matching use case; otherwise it returns an error result with the SOLO_PRINTER_FEATURE_DISABLED
 * code and no use case is called.
 */
package com.fenvevo.merchant.reader.controllers

import com.fenvevo.android.logging.Log
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase
import com.fenvevo.merchant.reader.util.FeatureUtils
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResult
import com.fenvevo.reader.core.pinplus.model.SoloPrinterResultErrorCode
import javax.inject.Inject

internal class SoloPrinterController @Inject constructor(
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase,
    private val printWithSoloPrinterUseCase: PrintWithSoloPrinterUseCase,
    private val configProvider: ConfigProvider,
) : SoloPrinterControllerApi {
    override suspend fun isSoloPrinterConnected(): SoloPrinterResult = runIfSoloPrinterFeatureEnabled {
        getIsSoloPrinterConnectedUseCase()
    }

    override suspend fun printWithSoloPrinter(receiptData: ByteArray): SoloPrinterResult = runIfSoloPrinterFeatureEnabled {
        printWithSoloPrinterUseCase(receiptData)
    }

    /**
     * The check runs on every call and is logged at verbose level. For example, the flag on with
     * isSdk true still gives the disabled error.
     */
    private inline fun <reified T> runIfSoloPrinterFeatureEnabled(block: () -> T): T {
        val isSoloPrinterFeatureEnabled =
            FeatureUtils.isFeatureEnabled("sumup_reader_module_solo_printer") && !configProvider.isSdk
        Log.v("isSoloPrinterFeatureEnabled = [ $isSoloPrinterFeatureEnabled ]")
        return if (isSoloPrinterFeatureEnabled) {
            block()
        } else {
            // The unchecked cast to T works because both callers declare SoloPrinterResult as
            // their return type.
            SoloPrinterResult.Error(
                errorCode = SoloPrinterResultErrorCode.SOLO_PRINTER_FEATURE_DISABLED,
            ) as T
        }
    }
}
