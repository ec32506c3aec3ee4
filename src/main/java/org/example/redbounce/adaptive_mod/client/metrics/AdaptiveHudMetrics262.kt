/*
 * Counts blocks placed and mined over a sliding one-minute window. Each event appends a timestamp
 * to that kind's deque, and both recording and reading trim entries older than the window, so a
 * per-minute rate is just the deque size.
 */
package org.example.redbounce.adaptive_mod.client.metrics

object AdaptiveHudMetrics262 {
    private const val WINDOW_MS = 60_000L
    private val placedTimestamps = ArrayDeque<Long>()
    private val minedTimestamps = ArrayDeque<Long>()

    fun recordBlockPlaced(now: Long = System.currentTimeMillis()) {
        placedTimestamps.addLast(now)
        trim(placedTimestamps, now)
    }

    fun recordBlockMined(now: Long = System.currentTimeMillis()) {
        minedTimestamps.addLast(now)
        trim(minedTimestamps, now)
    }

    fun placedPerMinute(): Int {
        val now = System.currentTimeMillis()
        trim(placedTimestamps, now)
        return placedTimestamps.size
    }

    fun minedPerMinute(): Int {
        val now = System.currentTimeMillis()
        trim(minedTimestamps, now)
        return minedTimestamps.size
    }

    /**
     * Stops at the first in-window entry, which assumes timestamps were appended in nondecreasing
     * order; with now 100000 the cutoff is 40000, and an entry at exactly 40000 is kept.
     */
    private fun trim(values: ArrayDeque<Long>, now: Long) {
        val cutoff = now - WINDOW_MS
        while (values.isNotEmpty() && values.first() < cutoff) {
            values.removeFirst()
        }
    }
}
