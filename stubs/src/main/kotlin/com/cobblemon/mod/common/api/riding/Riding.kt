// Stand-in for Cobblemon's riding data: the styles a form can be ridden in, each with its stats.
package com.cobblemon.mod.common.api.riding

import com.cobblemon.mod.common.api.riding.stats.RidingStat

enum class RidingStyle { LAND, LIQUID, AIR }

class RidingProperties(val behaviours: Map<RidingStyle, RidingBehaviour>?)

class RidingBehaviour(private val stats: Map<RidingStat, Double>) {
    fun calculate(stat: RidingStat, boost: Float) = (stats[stat] ?: 0.0) + boost
}
