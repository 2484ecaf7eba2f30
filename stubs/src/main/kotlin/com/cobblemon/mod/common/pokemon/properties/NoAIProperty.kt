// Stand-in for Cobblemon's no-AI Pokémon property.
package com.cobblemon.mod.common.pokemon.properties

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

class NoAIProperty(private val value: Boolean) {
    fun apply(entity: PokemonEntity) {
        entity.noAI = value
    }

    companion object {
        fun noAI(value: Boolean) = NoAIProperty(value)
    }
}
