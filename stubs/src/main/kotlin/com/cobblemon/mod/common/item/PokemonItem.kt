// Stand-in for Cobblemon's Pokémon model item: its stack says which Pokémon it shows.
package com.cobblemon.mod.common.item

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1792
import net.minecraft.class_1799

class PokemonItem private constructor() : class_1792(class_1793().method_7889(1)) {
    override fun toString() = "cobblemon:pokemon_model"

    companion object {
        private val item = PokemonItem()

        @JvmStatic
        fun from(pokemon: Pokemon) = class_1799(item, 1, pokemon.getDisplayName().string + if (pokemon.shiny) ", shiny" else "")
    }
}
