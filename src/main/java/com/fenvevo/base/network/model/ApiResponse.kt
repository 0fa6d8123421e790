/*
 * Models a result as either Success holding data or Error holding a message; dataOrNull maps Error
 * to null.
 */
package com.fenvevo.base.network.model

sealed class ApiResponse<out T> {
    class Success<out T>(val data: T) : ApiResponse<T>()
    class Error<out T>(val message: String) : ApiResponse<T>()

    fun dataOrNull(): T? {
        return when (this) {
            is Success -> data
            is Error -> null
        }
    }
}
