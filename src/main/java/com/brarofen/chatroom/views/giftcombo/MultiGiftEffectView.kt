package com.brarofen.chatroom.views.giftcombo

/**
 * Budget = resource + rounds × (image + phase) + grace. With defaults and 3 rounds: 20000 + 3 ×
 * 22000 + 5000 = 91000 ms. Rounds below 1 count as 1, and overflow saturates at Long.MAX_VALUE.
 */
fun multiGiftLifecycleTimeoutMillis(
    roundCount: Int,
    resourceTimeoutMs: Long = 20_000L,
    imageTimeoutMs: Long = 2_000L,
    phaseTimeoutMs: Long = 20_000L,
    graceMs: Long = 5_000L
): Long {
    val rounds = roundCount.coerceAtLeast(1).toLong()
    return try {
        Math.addExact(
            Math.addExact(
                resourceTimeoutMs,
                Math.multiplyExact(rounds, Math.addExact(imageTimeoutMs, phaseTimeoutMs))
            ),
            graceMs
        )
    } catch (_: ArithmeticException) {
        Long.MAX_VALUE
    }
}
