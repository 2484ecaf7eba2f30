// Stand-in for Cobblemon's Pokémon and what it is made of: species, form, nature, ability, IVs and stats.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.riding.RidingProperties
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1074
import net.minecraft.class_1309
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3218
import java.util.UUID
import java.util.concurrent.CompletableFuture

/** Cobblemon's lang names every species; the stand-in names each one as it is made. */
class Species(val name: String, val nationalPokedexNumber: Int) {
    val resourceIdentifier = class_2960.method_60655("cobblemon", showdownId())
    val translatedName get() = "cobblemon.species.${showdownId()}.name"

    init {
        class_1074.translations.putIfAbsent(translatedName, name)
    }

    fun showdownId() = name.lowercase().filter(Char::isLetterOrDigit)
}

class FormData(val riding: RidingProperties)

class Nature(name: String) {
    val displayName = "cobblemon.nature.${name.lowercase()}"

    init {
        class_1074.translations.putIfAbsent(displayName, name.replaceFirstChar(Char::uppercase))
    }
}

class Ability(val name: String)

class IVs(private val values: Map<Stat, Int>) {
    fun getOrDefault(stat: Stat) = values[stat] ?: 0
}

class Pokemon(
    val species: Species,
    val level: Int,
    val shiny: Boolean,
    val form: FormData,
    val nature: Nature,
    val ability: Ability,
    val ivs: IVs,
    private val stats: Map<Stat, Int>,
    val uuid: UUID = UUID.randomUUID()
) {
    var currentHealth = getStat(Stats.HP)
    var entity: PokemonEntity? = null
        private set

    fun getStat(stat: Stat) = stats[stat] ?: 0

    fun getDisplayName() = class_2561.method_43471(species.translatedName)

    /** Puts a new entity for this Pokémon into the world at the position. */
    fun sendOutWithAnimation(source: class_1309, level: class_3218, position: class_243): CompletableFuture<PokemonEntity> {
        val sent = PokemonEntity(level, this)
        sent.pos = position
        level.entities[sent.method_5667()] = sent
        entity = sent
        // Completes at once with no animation; in Cobblemon the future completes only after the
        // send-out has played.
        return CompletableFuture.completedFuture(sent)
    }

    fun recall() {
        entity?.method_31472()
        entity = null
    }
}
