// Stand-in for Cobblemon's Pokémon entity.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3218

class PokemonEntity(world: class_3218, val pokemon: Pokemon) : class_1309(world) {
    var noAI = false

    override fun method_5476() = pokemon.getDisplayName()

    /** Only a Pokémon with a riding style can carry a rider. */
    fun tryRidingPokemon(player: class_1657): Boolean {
        if (pokemon.form.riding.behaviours.isNullOrEmpty()) return false
        player.startRiding(this)
        return true
    }
}
