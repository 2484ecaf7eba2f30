// Stand-in for Cobblemon's Pokémon stores: a party of six and a PC of boxes of thirty, each box with an optional name.
package com.cobblemon.mod.common.api.storage

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_2561

class PartyStore : Iterable<Pokemon> {
    val slots = MutableList<Pokemon?>(6) { null }

    override fun iterator() = slots.filterNotNull().iterator()
}

class PCBox(var name: class_2561? = null) {
    val slots = MutableList<Pokemon?>(30) { null }
}

class PCStore : Iterable<Pokemon> {
    val boxes = mutableListOf<PCBox>()

    override fun iterator() = boxes.flatMap { it.slots.filterNotNull() }.iterator()
}
