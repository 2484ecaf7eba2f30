/*
 * Client setup for the mount-slot HUD. It loads the two config objects, registers two key
 * bindings, and hooks tick, network and HUD-render events that all share the companion's static
 * state. The server sets the selected mount's UUID through a sync packet and can ask the client to
 * open the selection screen. The tick handler flips visibility or opens the edit overlay. Each
 * frame, the render callback looks for that UUID in the client's PC boxes, then in the party, and
 * draws a framed icon at the position and scale stored in HudConfig.
 */
package com.sellalix.cobblemountslot.client

import com.cobblemon.mod.common.client.CobblemonClient
import com.cobblemon.mod.common.item.PokemonItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sellalix.cobblemountslot.client.gui.HudEditOverlay
import com.sellalix.cobblemountslot.client.gui.MountSelectionScreen
import com.sellalix.cobblemountslot.network.OpenSelectionScreenPacket
import com.sellalix.cobblemountslot.network.SyncMountPacket
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_2960
import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW
import java.util.UUID

class CobbleMountSlotClient : ClientModInitializer {

    companion object {
        /**
         * Assigned in onInitializeClient, and reading it before then throws; the tick handler
         * registered there is its only reader.
         */
        lateinit var toggleHudKey: class_304

        lateinit var editHudKey: class_304

        /**
         * Null until the server sends a SyncMountPacket, and while it is null the render callback
         * draws nothing. It is written by the packet receiver and read every frame.
         */
        var selectedMountUuid: UUID? = null

        /**
         * Held only in memory, so the HUD is visible again on every launch.
         */
        var isHudVisible: Boolean = true
    }

    override fun onInitializeClient() {
        // Loaded before any callback is registered, so the first rendered frame already uses the
        // saved position and scale.
        HudConfig.load()
        FavoritesConfig.load()

        toggleHudKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.cobblemountslot.toggle_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "category.cobblemountslot"
            )
        )

        editHudKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                "key.cobblemountslot.edit_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_BRACKET,
                "category.cobblemountslot"
            )
        )

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            while (toggleHudKey.method_1436()) {
                isHudVisible = !isHudVisible
            }
            while (editHudKey.method_1436()) {
                // The edit overlay opens only when no other screen is up.
                if (client.field_1755 == null) {
                    client.execute { client.method_1507(HudEditOverlay()) }
                }
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(SyncMountPacket.ID) { payload, _ ->
            selectedMountUuid = payload.mountUuid
        }

        ClientPlayNetworking.registerGlobalReceiver(OpenSelectionScreenPacket.ID) { _, context ->
            context.client().execute {
                context.client().method_1507(MountSelectionScreen())
            }
        }

        HudRenderCallback.EVENT.register { context, _ ->
            if (!isHudVisible) return@register
            val mc = class_310.method_1551()
            // Nothing is drawn while the edit overlay is the open screen.
            if (mc.field_1755 is HudEditOverlay) return@register
            val uuid = selectedMountUuid ?: return@register
            val player = mc.field_1724 ?: return@register

            // Look for the selected mount in the PC boxes first, then in the party
            var mountPokemon: Pokemon? = null
            // The player's own PC store is looked up by the player's id; if it is absent, only the
            // party is searched.
            val pcStore = CobblemonClient.storage.pcStores[player.method_5667()]
            if (pcStore != null) {
                for (box in pcStore.boxes) {
                    // Every box is walked even after a hit, but this null check keeps the first
                    // match.
                    if (mountPokemon == null) {
                        mountPokemon = box.slots.firstOrNull { it?.uuid == uuid }
                    }
                }
            }
            if (mountPokemon == null) {
                mountPokemon = CobblemonClient.storage.party.slots.firstOrNull { it?.uuid == uuid }
            }

            if (mountPokemon != null) {
                val screenWidth = mc.method_22683().method_4486()
                val screenHeight = mc.method_22683().method_4502()
                val scale = HudConfig.scale
                val iconSize = 20
                val scaledSize = (iconSize * scale).toInt()

                // The relative position is scaled to pixels, then clamped so the whole scaled icon
                // stays on screen. For example, width 480, relX 0.93 and scale 1.5 give scaledSize
                // 30 and x 446, which is inside the 0..450 range.
                val pixelX = (screenWidth * HudConfig.relX).toInt().coerceIn(0, screenWidth - scaledSize)
                val pixelY = (screenHeight * HudConfig.relY).toInt().coerceIn(0, screenHeight - scaledSize)

                val matrices = context.method_51448()
                // Translating and then scaling lets the drawing below use unscaled icon units
                // anchored at the pixel position. The matching pop at the end restores the stack
                // for later HUD drawing.
                matrices.method_22903()
                matrices.method_46416(pixelX.toFloat(), pixelY.toFloat(), 0f)
                matrices.method_22905(scale, scale, 1.0f)

                // The frame texture is 24 units wide and drawn from -2, so it overhangs the
                // 20-unit icon area by 2 units on each side, which is 3 pixels at scale 1.5.
                context.method_25290(
                    class_2960.method_60655("cobblemountslot", "textures/gui/slot.png"),
                    -2, -2, 0f, 0f, iconSize + 4, iconSize + 4, iconSize + 4, iconSize + 4
                )
                context.method_51427(PokemonItem.from(mountPokemon), 0, 0)
                matrices.method_22909()
            }
        }
    }
}
