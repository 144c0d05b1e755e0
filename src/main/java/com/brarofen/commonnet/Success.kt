package com.brarofen.commonnet

/**
 * A Result that holds its value.
 */
class Success<out T : Any>(private val value: T) : Result<T>() {
    override fun get(): T = value
}
