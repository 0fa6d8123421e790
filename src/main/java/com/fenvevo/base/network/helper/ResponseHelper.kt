/*
 * Turns Retrofit responses into ApiResponse results. A successful response with a body becomes
 * Success, and anything else becomes Error with a message.
 */
package com.fenvevo.base.network.helper

import com.fenvevo.base.network.model.ApiResponse
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/** Error handlers */
fun <T> Response<T>.getErrorFromResponse(): ApiResponse.Error<T> {
    return errorBody()?.run {
        try {
            // Takes the "message" field of the JSON error body. A missing field or bad JSON throws
            // JSONException, which maps to the parsing-failure message.
            val json = JSONObject(string())
            val message = json.getString("message")
            ApiResponse.Error<T>(message)
        } catch (e: JSONException) {
            ApiResponse.Error<T>("Parsing server error response failed")
        }
    }
        ?: ApiResponse.Error<T>("Server returned invalid error response.")
}

/**
 * Return a response instance based on result
 * @param errorMessageClass name used in the error message
 */
fun <T> Response<T>.getResponseFromBody(errorMessageClass: String): ApiResponse<T> {
    return if (isSuccessful) {
        // A 2xx response with a null body, such as 204, still becomes an Error that names
        // errorMessageClass.
        body()
            ?.let { ApiResponse.Success(it) }
            ?: ApiResponse.Error<T>("Server returned a malformed $errorMessageClass response")
    } else {
        getErrorFromResponse()
    }
}
