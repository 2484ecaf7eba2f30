// Stand-in for Fabric API's Event: keeps its listeners in order; the launcher calls them.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}
