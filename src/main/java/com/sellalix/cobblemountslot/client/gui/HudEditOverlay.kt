/*
 * Lets the player move and resize the mount HUD icon on a dimmed full-screen overlay. HudConfig
 * keeps the position as relX/relY fractions of the screen size and the size as a scale on a
 * 20-pixel base, so every render and hit test converts back to pixels through the three getters. A
 * left press inside the icon starts a drag, each drag event updates the fractions, and release
 * saves. Scrolling changes the scale and saves at once, and Enter or Esc saves and closes. The
 * icon is found by the selected mount UUID, searching PC boxes first and then the party.
 */
package com.sellalix.cobblemountslot.client.gui

import com.cobblemon.mod.common.client.CobblemonClient
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sellalix.cobblemountslot.client.CobbleMountSlotClient
import com.sellalix.cobblemountslot.client.HudConfig
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

class HudEditOverlay : class_437(class_2561.method_43471("gui.cobblemountslot.select_mount")) {

    private val SLOT_TEXTURE = class_2960.method_60655("cobblemountslot", "textures/gui/slot.png")

    private var isDragging = false
    private var dragOffsetX = 0.0
    private var dragOffsetY = 0.0

    private val iconSize = 20

    // Escは keyPressed 側で保存してから閉じるため、標準のEscクローズは無効にする
    override fun method_25422(): Boolean = false

    /**
     * Fractions become pixels by truncation; e.g. width 400 and relX 0.25 give x 100.
     */
    private fun getPixelX() = (field_22789 * HudConfig.relX).toInt()
    private fun getPixelY() = (field_22790 * HudConfig.relY).toInt()
    /**
     * Scale 1.5 gives 30 pixels, and this one size serves drawing, the press hit box and drag
     * clamping, so they always agree.
     */
    private fun getScaledSize() = (iconSize * HudConfig.scale).toInt()

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        context.method_25294(0, 0, field_22789, field_22790, 0x40000000) // 設定中は画面を少し暗くする

        val px = getPixelX()
        val py = getPixelY()
        val scaledSize = getScaledSize()

        // 枠と現在の乗り物アイコンを表示（選択されていない場合は枠のみ）
        context.method_49601(px - 2, py - 2, scaledSize + 4, scaledSize + 4, 0xFFFFFF00.toInt())

        drawMountIcon(context, px, py, scaledSize)

        // リサイズ用ハンドルとして右下に小さな四角を表示
        context.method_25294(px + scaledSize - 4, py + scaledSize - 4, px + scaledSize, py + scaledSize, 0xFFFFFF00.toInt())

        val hint = class_2561.method_43470("§eHUD Edit Mode§r  §e[Drag]§r to move  §e[Scroll]§r to resize  §e[Enter/Esc]§r to confirm")
        val hintWidth = field_22793.method_27525(hint)
        context.method_27535(field_22793, hint, (field_22789 - hintWidth) / 2, field_22790 - 20, -1)
    }

    private fun drawMountIcon(context: class_332, x: Int, y: Int, size: Int) {
        // With no selected UUID or no client player this returns without drawing, so only the
        // yellow frame and handle appear.
        val uuid = CobbleMountSlotClient.selectedMountUuid ?: return
        val player = class_310.method_1551().field_1724 ?: return
        val storage = CobblemonClient.storage

        var mountPokemon: Pokemon? = null
        val pc = storage.pcStores[player.method_5667()]
        // The first match in box order wins, because later boxes skip the search once one is
        // found. The party is searched only when no box holds the UUID or there is no PC store for
        // the player's UUID.
        pc?.boxes?.forEach { box ->
            if (mountPokemon == null) mountPokemon = box.slots.find { it?.uuid == uuid }
        }
        if (mountPokemon == null) {
            mountPokemon = storage.party.slots.find { it?.uuid == uuid }
        }

        mountPokemon?.let { pokemon ->
            // 枠のテクスチャを描画（ここでのみ枠を表示する）
            context.method_25290(SLOT_TEXTURE, x, y, 0f, 0f, size, size, size, size)

            // アイテムアイコンの描画（スケーリングに対応）
            val matrices = context.method_51448()
            matrices.method_22903()
            // Items draw at a fixed base size, so the matrix is scaled by size/20 and the position
            // divided by the same factor so it lands back at x,y; e.g. size 40 at x 100 gives
            // scale 2 and draw x 50, plus a 2-pixel inset. Push and pop keep the scale from
            // reaching later draws.
            val itemScale = size.toFloat() / iconSize
            matrices.method_22905(itemScale, itemScale, 1f)
            val scaledX = (x / itemScale).toInt()
            val scaledY = (y / itemScale).toInt()
            context.method_51427(PokemonItem.from(pokemon), scaledX + 2, scaledY + 2)
            matrices.method_22909()
        } ?: run {
            // ポケモンが見つからない場合は灰色の四角と枠で代用
            context.method_25294(x, y, x + size, y + size, 0xFF333333.toInt())
            context.method_49601(x, y, size, size, 0xFF888888.toInt())
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val px = getPixelX()
        val py = getPixelY()
        val size = getScaledSize()

        // The hit test includes both edges. The stored offset keeps the grab point under the
        // cursor for the whole drag.
        if (button == 0 && mouseX in px.toDouble()..(px + size).toDouble() &&
            mouseY in py.toDouble()..(py + size).toDouble()) {
            isDragging = true
            dragOffsetX = mouseX - px
            dragOffsetY = mouseY - py
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0 && isDragging) {
            isDragging = false
            // Saving once on release avoids a write on every drag event.
            HudConfig.save()
        }
        return super.method_25406(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean {
        if (isDragging && button == 0) {
            // Clamping in pixels keeps the whole scaled icon on screen before converting back to
            // fractions; e.g. width 400, icon 30, mouse 395 and offset 5 give 370, so relX is
            // 0.925.
            val newPixelX = (mouseX - dragOffsetX).coerceIn(0.0, (field_22789 - getScaledSize()).toDouble())
            val newPixelY = (mouseY - dragOffsetY).coerceIn(0.0, (field_22790 - getScaledSize()).toDouble())

            HudConfig.relX = (newPixelX / field_22789).toFloat().coerceIn(0f, 1f)
            HudConfig.relY = (newPixelY / field_22790).toFloat().coerceIn(0f, 1f)
            return true
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        // A scroll of 1.0 changes the scale by 0.1, held within 0.5 to 4.0.
        HudConfig.scale = (HudConfig.scale + verticalAmount.toFloat() * 0.1f).coerceIn(0.5f, 4.0f)
        HudConfig.save()
        return true
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        return when (keyCode) {
            // Esc reaches this branch because the standard Esc close is turned off above.
            GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                // 確定として保存し、GUIを閉じる
                HudConfig.save()
                method_25419()
                true
            }
            else -> super.method_25404(keyCode, scanCode, modifiers)
        }
    }
}
