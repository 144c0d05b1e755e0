package com.brarofen.commonnet

/**
 * A Result that holds the exception that ended the work.
 */
class Failure<out T : Any>(val exception: Throwable) : Result<T>()
