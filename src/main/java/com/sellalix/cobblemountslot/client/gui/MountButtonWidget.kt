/*
 * Shows one Pokémon as a mount choice, with a slot background, its item icon, a favorite marker, a
 * hover tint and small icons for the riding styles its form supports. Favorite state is read from
 * FavoritesConfig on every render, so a toggle shows on the next frame. A left click plays the
 * press sound and runs the press action. A right click plays the sound, flips the favorite in
 * FavoritesConfig and then calls the optional onFavoriteToggled callback. Clicks with any other
 * button are rejected.
 */
package com.sellalix.cobblemountslot.client.gui

import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sellalix.cobblemountslot.client.FavoritesConfig
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4185

/**
 * The message passed up is empty, so the button draws no label and everything visible comes from
 * the overridden render.
 */
class MountButtonWidget(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    val pokemon: Pokemon,
    onPress: class_4185.class_4241,
    private val onFavoriteToggled: ((Pokemon) -> Unit)? = null
) : class_4185(x, y, width, height, class_2561.method_43473(), onPress, class_4185.field_40754) {

    companion object {
        private val SLOT_TEXTURE = class_2960.method_60655("cobblemountslot", "textures/gui/slot.png")
        private val ICON_FLY = class_2960.method_60655("cobblemountslot", "textures/gui/icon_fly.png")
        private val ICON_SWIM = class_2960.method_60655("cobblemountslot", "textures/gui/icon_swim.png")
        private val ICON_WALK = class_2960.method_60655("cobblemountslot", "textures/gui/icon_walk.png")

        private val COLOR_STAR_ON = 0xFFFFD700.toInt()
        /**
         * The off color has alpha 0x88, so an unset marker is a semi-transparent gray.
         */
        private val COLOR_STAR_OFF = 0x88666666.toInt()
    }

    override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val uuid = pokemon.uuid
        val isFav = FavoritesConfig.isFavorite(uuid)

        // Draw slot background
        context.method_25290(SLOT_TEXTURE, method_46426(), method_46427(), 0f, 0f, field_22758, field_22759, field_22758, field_22759)

        // Highlight favorite with a thin border
        if (isFav) {
            context.method_49601(method_46426(), method_46427(), field_22758, field_22759, COLOR_STAR_ON)
        }

        // Hover overlay
        if (method_49606()) {
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x30FFFFFF)
        }

        // Render item icon (centered)
        val iconX = method_46426() + (field_22758 / 2) - 8
        val iconY = method_46427() + 4
        context.method_51427(PokemonItem.from(pokemon), iconX, iconY)

        // Draw Favorite Star in the top right
        val starX = method_46426() + field_22758 - 7
        val starY = method_46427() + 2
        drawStar(context, starX, starY, if (isFav) COLOR_STAR_ON else COLOR_STAR_OFF)

        // Draw movement capability flags in the bottom area
        val behaviours = pokemon.form.riding.behaviours
        if (behaviours != null) {
            // Tags go in walk, swim, fly order, one for each riding style key present, so a form
            // with none of these keys draws no tags.
            val activeTags = mutableListOf<class_2960>()
            if (behaviours.containsKey(RidingStyle.LAND)) activeTags.add(ICON_WALK)
            if (behaviours.containsKey(RidingStyle.LIQUID)) activeTags.add(ICON_SWIM)
            if (behaviours.containsKey(RidingStyle.AIR)) activeTags.add(ICON_FLY)

            val tagSize = 6
            val spacing = 1
            // The row is n icons of 6 plus n-1 gaps of 1; three tags give 20, so on a 30-pixel
            // button the row starts 5 pixels in. With no tags the loop below draws nothing.
            val totalTagWidth = activeTags.size * tagSize + (activeTags.size - 1) * spacing
            var tx = method_46426() + (field_22758 - totalTagWidth) / 2
            // The row's bottom edge sits 4 pixels above the button's bottom.
            val ty = method_46427() + field_22759 - tagSize - 4

            activeTags.forEach { icon ->
                context.method_25290(icon, tx, ty, 0f, 0f, tagSize, tagSize, tagSize, tagSize)
                tx += tagSize + spacing
            }
        }
    }

    private fun drawStar(context: class_332, x: Int, y: Int, color: Int) {
        // Small square used as the favorite marker
        context.method_25294(x, y, x + 5, y + 5, color)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Clicks are ignored unless both field_22763 and field_22764 are set.
        if (field_22763 && field_22764) {
            if (!this.method_25351(button)) {
                return false
            }
            if (this.method_25361(mouseX, mouseY)) {
                if (button == 0) {
                    this.method_25354(class_310.method_1551().method_1483())
                    // A left click runs the handler held in field_22767 after the sound.
                    this.field_22767.onPress(this)
                    return true
                } else if (button == 1) {
                    this.method_25354(class_310.method_1551().method_1483())
                    val uuid = pokemon.uuid
                    FavoritesConfig.toggle(uuid)
                    // Notify the owner so it can refresh the list
                    onFavoriteToggled?.invoke(pokemon)
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Right click must be accepted here, or the check at the top of the click handler would return
     * false before the favorite toggle is reached.
     */
    override fun method_25351(button: Int): Boolean {
        return button == 0 || button == 1
    }
}
