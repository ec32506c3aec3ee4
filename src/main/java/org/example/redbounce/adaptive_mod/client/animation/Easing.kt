/*
 * Pure easing curves that map progress, clamped to 0..1, onto 0..1, plus a time-based pulse.
 */
package org.example.redbounce.adaptive_mod.client.animation

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow

object Easing {
    fun outCubic(t: Float): Float {
        val x = t.coerceIn(0f, 1f)
        return 1f - (1f - x).pow(3f)
    }

    fun inOutCubic(t: Float): Float {
        val x = t.coerceIn(0f, 1f)
        return if (x < 0.5f) 4f * x * x * x else 1f - (-2f * x + 2f).pow(3f) / 2f
    }

    fun pulse(timeMs: Long, periodMs: Long = 1400L): Float {
        // At 700 ms with a period of 1400 ms the phase is 0.5, so the pulse peaks at 1.
        val phase = (timeMs % periodMs).toFloat() / periodMs.toFloat()
        return (0.5f - 0.5f * cos(phase * PI.toFloat() * 2f)).coerceIn(0f, 1f)
    }
}
