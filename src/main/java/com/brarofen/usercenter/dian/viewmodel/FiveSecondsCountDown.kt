/*
 * Cold flow that emits the constant 1 five times, one second apart, not the remaining count.
 */
package com.brarofen.usercenter.dian.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun fiveSecondsCountDown(): Flow<Int> = flow {
    var countDown = 5
    while (countDown > 0) {
        emit(1)
        delay(1000)
        countDown--
    }
}
