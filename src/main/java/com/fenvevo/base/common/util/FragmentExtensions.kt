/*
 * Opens a PDF for sharing or viewing by building an intent and handing it to openAppChooser, which
 * shows a chooser only when some activity can handle it.
 */
package com.fenvevo.base.common.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

fun Fragment.openAppChooser(intent: Intent) {
    // If nothing resolves, the call silently does nothing.
    if (intent.resolveActivity(requireActivity().packageManager) != null) {
        startActivity(Intent.createChooser(intent, null))
    }
}

fun Fragment.sharePdfFile(pdfUri: Uri) {
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, pdfUri)
        type = "application/pdf"
        // Lets the chosen app read the URI.
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }

    openAppChooser(shareIntent)
}

fun Fragment.viewPdf(uri: Uri) {
    val viewPdf = Intent().apply {
        action = Intent.ACTION_VIEW
        setDataAndType(uri, "application/pdf")
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    openAppChooser(viewPdf)
}
