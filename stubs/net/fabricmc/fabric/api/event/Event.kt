// Stand-in for Fabric API's Event, written from adaptive_mod's calls; not Fabric's code.
package net.fabricmc.fabric.api.event

/** Holds listeners in order of registration; whoever fires the event calls each of [listeners]. */
class Event<T> {
    private val registered = mutableListOf<T>()

    val listeners: List<T> get() = registered

    fun register(listener: T) {
        registered += listener
    }
}
