package com.fenvevo.identity.auth.data.migration

/**
 * PreAuth response model from the API.
 */
data class PreAuthResponse(
    val hint: String,
)
