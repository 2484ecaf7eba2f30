// Stand-in for Cobblemon's player helpers.
package com.cobblemon.mod.common.util

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.storage.PCStore
import com.cobblemon.mod.common.api.storage.PartyStore
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3959

fun class_3222.party(): PartyStore = Cobblemon.parties.getOrPut(method_5667()) { PartyStore() }

fun class_3222.pc(): PCStore = Cobblemon.pcs.getOrPut(method_5667()) { PCStore() }

fun class_3222.extraData(key: String) = Cobblemon.playerDataManager.getGenericData(this).extraData[key]

/** A spot up to two blocks in front of the player (towards +z), or null when the world has no safe spot. */
fun class_1657.raycastSafeSendout(pokemon: Pokemon, maxDistance: Double, dropHeight: Double, fluidHandling: class_3959.class_242): class_243? {
    if ((world as? class_3218)?.obstructed != false) return null
    return class_243(pos.x, pos.y, pos.z + minOf(maxDistance, 2.0))
}
