// Stand-in for Cobblemon's client storage: the local player's party and PC, as the integrated server holds them.
package com.cobblemon.mod.common.client

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.storage.PartyStore
import net.minecraft.class_310

object CobblemonClient {
    val storage = ClientStorage()
}

class ClientStorage {
    private val player get() = class_310.method_1551().field_1724?.method_5667()

    val party get() = Cobblemon.parties[player] ?: PartyStore()

    val pcStores get() = Cobblemon.pcs.filterKeys { it == player }
}
