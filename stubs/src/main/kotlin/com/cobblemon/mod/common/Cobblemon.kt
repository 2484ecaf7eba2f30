// Stand-in for Cobblemon's server-side root: the player data manager and each player's party and PC.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PCStore
import com.cobblemon.mod.common.api.storage.PartyStore
import com.cobblemon.mod.common.api.storage.player.PlayerDataManager
import java.util.UUID

object Cobblemon {
    val playerDataManager = PlayerDataManager()
    val parties = HashMap<UUID, PartyStore>()
    val pcs = HashMap<UUID, PCStore>()
}
