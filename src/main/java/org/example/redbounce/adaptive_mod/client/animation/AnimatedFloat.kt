/*
 * Eases a float toward each update target, moving a fixed fraction of the remaining gap per call.
 */
package org.example.redbounce.adaptive_mod.client.animation

import kotlin.math.abs

class AnimatedFloat(
    initial: Float = 0f,
    private val speed: Float = 0.22f
) {
    var value: Float = initial
        private set

    fun snap(next: Float) {
        value = next
    }

    fun update(target: Float): Float {
        val diff = target - value
        if (abs(diff) < 0.001f) {
            value = target
        } else {
            // With speed 0.22, going from 0 toward 10 the value becomes 2.2.
            value += diff * speed.coerceIn(0.01f, 1f)
        }
        return value
    }
}
