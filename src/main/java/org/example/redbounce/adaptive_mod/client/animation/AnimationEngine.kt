/*
 * Keeps one AnimatedFloat per string id, created at its first target so it starts without easing.
 */
package org.example.redbounce.adaptive_mod.client.animation

class AnimationEngine {
    private val values = LinkedHashMap<String, AnimatedFloat>()

    fun value(id: String, target: Float, speed: Float = 0.22f): Float {
        return values.getOrPut(id) { AnimatedFloat(target, speed) }.update(target)
    }

    fun reset(id: String, value: Float) {
        values.getOrPut(id) { AnimatedFloat(value) }.snap(value)
    }

    fun clearUnused(activeIds: Set<String>) {
        // A dropped id restarts at its next target without easing.
        values.keys.removeIf { it !in activeIds }
    }
}
