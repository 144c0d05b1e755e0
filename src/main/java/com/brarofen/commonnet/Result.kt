/*
 * Sealed outcome type that branches on Success, which yields a value, versus Failure, which
 * carries an exception; onSuccess and onFailure return the receiver for chaining.
 */
package com.brarofen.commonnet

sealed class Result<out T : Any> {

    @Throws(Throwable::class)
    fun getOrThrow(): T {
        return when (this) {
            is Success<T> -> get()
            is Failure -> throw exception
        }
    }

    /**
     * Unchecked cast: calling this on a non-Failure throws ClassCastException.
     */
    fun asFailure(): Failure<T> {
        return this as Failure<T>
    }

    fun isSuccess(): Boolean {
        return this !is Failure
    }

    fun isFailure(): Boolean {
        return this is Failure
    }

    inline fun onSuccess(block: (T) -> Unit): Result<T> {
        if (this is Success<T>) {
            block(this.get())
        }
        return this
    }

    inline fun onFailure(block: (Throwable) -> Unit): Result<T> {
        if (this is Failure) {
            block(this.exception)
        }
        return this
    }

    open fun get(): T? = null
}
