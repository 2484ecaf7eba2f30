/*
 * Sets up the mount feature: it loads the config and registers the whistle item, the per-player
 * data extension, the listener, the packet types, a join handler, the packet receivers and the
 * /mount command tree. Each player's state is a MountSlotExtension kept in Cobblemon's generic
 * player data under "cobblemountslot:mount_slot". getOrCreateExtension is the one way code here
 * reaches that state, and each change to it is followed by saveSingle. The /mount summon command
 * and SummonMountPacket both lead into summonMount, which checks the unlock flag and finds the
 * Pokémon by uuid. On the server thread it then recalls or sends out that Pokémon, and
 * summonMountEntity seats the player on the new entity.
 */
package com.sellalix.cobblemountslot

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.storage.player.PlayerDataExtensionRegistry
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreTypes
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.properties.NoAIProperty
import com.cobblemon.mod.common.util.extraData
import com.cobblemon.mod.common.util.party
import com.cobblemon.mod.common.util.pc
import com.cobblemon.mod.common.util.raycastSafeSendout
import com.sellalix.cobblemountslot.config.PKMountsConfig
import com.sellalix.cobblemountslot.items.MountWhistleItem
import com.sellalix.cobblemountslot.listeners.MountDismountListener
import com.sellalix.cobblemountslot.network.OpenSelectionScreenPacket
import com.sellalix.cobblemountslot.network.SelectMountPacket
import com.sellalix.cobblemountslot.network.SummonMountPacket
import com.sellalix.cobblemountslot.network.SyncMountPacket
import com.sellalix.cobblemountslot.storage.MountSlotExtension

import java.io.File

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3959
import net.minecraft.class_7706
import net.minecraft.class_7923

import org.slf4j.LoggerFactory

object CobbleMountSlot : ModInitializer {
	private val logger = LoggerFactory.getLogger("CobbleMountSlot")

	/**
	 * One shared instance: both the registry entry and the creative-tab entry below refer to this
	 * object, so both must use this same value.
	 */
	val MOUNT_WHISTLE = MountWhistleItem(class_1792.class_1793().method_7889(1))

	override fun onInitialize() {
		logger.info("Initializing CobbleMountSlot...")
		// Runs before any handler is registered, so ridingLockedByDefault is already loaded when
		// the join handler and summonMount read it; the "config" path is relative to the working
		// directory.
		PKMountsConfig.load(File("config"))

		// Register items
		class_2378.method_10230(
			class_7923.field_41178,
			class_2960.method_60655("cobblemountslot", "mount_whistle"),
			MOUNT_WHISTLE
		)

		// Add items to creative tabs
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register { content ->
			content.method_45421(MOUNT_WHISTLE)
		}

		// Register GenericPlayerData extension
		PlayerDataExtensionRegistry.register("cobblemountslot:mount_slot", MountSlotExtension::class.java)

		// Register listeners
		MountDismountListener.register()

		// Register Packets
		PayloadTypeRegistry.playC2S().register(SelectMountPacket.ID, SelectMountPacket.CODEC)
		PayloadTypeRegistry.playC2S().register(SummonMountPacket.ID, SummonMountPacket.CODEC)
		// The two server-to-client payload types must be registered before the join handler sends
		// SyncMountPacket or the select command sends OpenSelectionScreenPacket.
		PayloadTypeRegistry.playS2C().register(OpenSelectionScreenPacket.ID, OpenSelectionScreenPacket.CODEC)
		PayloadTypeRegistry.playS2C().register(SyncMountPacket.ID, SyncMountPacket.CODEC)

		// Handle player join for syncing and default unlock status
		ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
			val player = handler.field_14140
			// For a first-time player this makes a fresh extension, whose ridingUnlocked is null,
			// so the branch below runs and saves it.
			val ext = getOrCreateExtension(player)
			ServerPlayNetworking.send(player, SyncMountPacket(ext.mountUuid))
			// Null means the flag was never set, so the config default is stored once on join; for
			// example, with ridingLockedByDefault true, false is saved, and later config edits
			// don't change it for this player.
			if (ext.ridingUnlocked == null) {
				ext.ridingUnlocked = !PKMountsConfig.ridingLockedByDefault
				Cobblemon.playerDataManager.saveSingle(Cobblemon.playerDataManager.getGenericData(player), PlayerInstancedDataStoreTypes.GENERAL)
			}
		}

		// Handle packet receipt
		ServerPlayNetworking.registerGlobalReceiver(SelectMountPacket.ID) { payload, context ->
			handleSelectMount(payload, context)
		}

		ServerPlayNetworking.registerGlobalReceiver(SummonMountPacket.ID) { payload, context ->
			handleSummonMount(payload, context)
		}

		// Register commands
		CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
			dispatcher.register(
				class_2170.method_9247("mount")
					.then(
						class_2170.method_9247("summon")
							.executes { ctx ->
								val player = ctx.source.method_44023() ?: return@executes 0
								// Returns 1 whatever the outcome, because summonMount reports each
								// failure as a message to the player.
								summonMount(player)
								1
							}
					)
					.then(
						class_2170.method_9247("select")
							.executes { ctx ->
								val player = ctx.source.method_44023() ?: return@executes 0
								// Only asks the client to open its screen; the choice comes back
								// as a SelectMountPacket, which handleSelectMount handles.
								ServerPlayNetworking.send(player, OpenSelectionScreenPacket())
								1
							}
					)
					.then(
						class_2170.method_9247("unlock")
							.requires { it.method_9259(2) }
							.then(
								class_2170.method_9244("player", class_2186.method_9305())
									.executes { ctx ->
										val targetPlayer = class_2186.method_9315(ctx, "player")
										// The change is saved at once inside setRidingUnlocked, so
										// it outlasts a relog.
										setRidingUnlocked(targetPlayer, true)
										ctx.source.method_9226({ class_2561.method_43469("command.cobblemountslot.unlock_success", targetPlayer.method_5476()).method_27692(class_124.field_1060) }, true)
										1
									}
							)
					)
					.then(
						class_2170.method_9247("lock")
							.requires { it.method_9259(2) }
							.then(
								class_2170.method_9244("player", class_2186.method_9305())
									.executes { ctx ->
										val targetPlayer = class_2186.method_9315(ctx, "player")
										setRidingUnlocked(targetPlayer, false)
										ctx.source.method_9226({ class_2561.method_43469("command.cobblemountslot.lock_success", targetPlayer.method_5476()).method_27692(class_124.field_1061) }, true)
										1
									}
							)
					)
			)
		}
	}

	/**
	 * If the stored value is missing or isn't a MountSlotExtension, a new one is put into the
	 * generic data map in its place; nothing is saved here, so callers that change it must call
	 * saveSingle.
	 */
	private fun getOrCreateExtension(player: class_3222): MountSlotExtension {
		val ext = player.extraData("cobblemountslot:mount_slot")
		if (ext is MountSlotExtension) return ext
		return MountSlotExtension().also {
			Cobblemon.playerDataManager.getGenericData(player).extraData["cobblemountslot:mount_slot"] = it
		}
	}

	private fun setRidingUnlocked(player: class_3222, unlocked: Boolean) {
		val ext = getOrCreateExtension(player)
		ext.ridingUnlocked = unlocked
		Cobblemon.playerDataManager.saveSingle(Cobblemon.playerDataManager.getGenericData(player), PlayerInstancedDataStoreTypes.GENERAL)
	}

	fun summonMount(player: class_3222) {
		val server = player.field_13995
		val ext = getOrCreateExtension(player)
		// A null flag falls back to the config default here without being stored.
		val unlocked = ext.ridingUnlocked ?: !PKMountsConfig.ridingLockedByDefault
		if (!unlocked) {
			player.method_7353(class_2561.method_43471("message.cobblemountslot.riding_locked").method_27692(class_124.field_1061), false)
			return
		}

		val mountUuid = ext.mountUuid
		if (mountUuid != null) {
			val pc = player.pc()
			val party = player.party()

			// PC is searched before party, and the first uuid match wins; a uuid that matches
			// neither leads to the mount_not_found message.
			val mountPokemon = pc.find { it.uuid == mountUuid } ?: party.find { it.uuid == mountUuid }

			if (mountPokemon != null) {
				// The lookup runs on the calling thread, but the entity work is queued on the
				// server; if field_13995 is null, nothing happens and no message is sent.
				server?.execute {
					val mountEntity = mountPokemon.entity
					// A live entity means the mount is already out, so summoning again recalls it
					// instead of spawning a second one.
					if (mountEntity != null && mountEntity.method_5805()) {
						mountPokemon.recall()
					} else if (mountPokemon.currentHealth > 0) {
						val spawnPos = player.raycastSafeSendout(
							mountPokemon,
							6.0,
							3.0,
							class_3959.class_242.field_1347
						)
						// Null means no send-out spot was found, which is reported with the
						// no_space message.
						if (spawnPos != null) {
							// The entity can be null, which summonMountEntity ignores, so a
							// failed send-out leaves the player unmounted without a message.
							mountPokemon.sendOutWithAnimation(player, player.method_51469(), spawnPos).thenAccept { newEntity ->
								summonMountEntity(player, newEntity)
							}
						} else {
							player.method_7353(class_2561.method_43471("message.cobblemountslot.no_space").method_27692(class_124.field_1061), true)
						}
					} else {
						player.method_7353(class_2561.method_43471("message.cobblemountslot.mount_ko").method_27692(class_124.field_1061), true)
					}
				}
			} else {
				player.method_7353(class_2561.method_43471("message.cobblemountslot.mount_not_found").method_27692(class_124.field_1061), true)
			}
		} else {
			player.method_7353(class_2561.method_43471("message.cobblemountslot.no_mount_selected").method_27692(class_124.field_1061), true)
		}
	}

	/**
	 * Stores and saves the uuid first, then echoes it in SyncMountPacket so the client matches the
	 * server; the chat confirmation below only appears when the uuid matches a Pokémon in the PC
	 * or party.
	 */
	private fun handleSelectMount(payload: SelectMountPacket, context: ServerPlayNetworking.Context) {
		val player = context.player()
		val uuid = payload.mountUuid
		val ext = getOrCreateExtension(player)
		ext.mountUuid = uuid
		Cobblemon.playerDataManager.saveSingle(Cobblemon.playerDataManager.getGenericData(player), PlayerInstancedDataStoreTypes.GENERAL)

		ServerPlayNetworking.send(player, SyncMountPacket(uuid))

		// Notify the player if the selected Pokémon is in their PC or party
		val pc = player.pc()
		val party = player.party()
		val selectedPokemon = pc.find { it.uuid == uuid } ?: party.find { it.uuid == uuid }
		if (selectedPokemon != null) {
			player.method_7353(
				class_2561.method_43469(
					"message.cobblemountslot.mount_selected",
					selectedPokemon.getDisplayName()
				).method_27692(class_124.field_1060),
				false
			)
		}
	}

	/**
	 * Follows the same path as /mount summon, including the unlock check.
	 */
	private fun handleSummonMount(packet: SummonMountPacket, context: ServerPlayNetworking.Context) {
		val player = context.player()
		summonMount(player)
	}

	/**
	 * Called from the send-out future's callback, so the entity work is queued again with
	 * server.execute; if the server is null, the entity stays out and the player isn't seated.
	 */
	private fun summonMountEntity(player: class_3222, newEntity: PokemonEntity?) {
		if (newEntity != null) {
			val server = player.field_13995
			server?.execute {
				// Keyed by the entity's uuid, with the rider's uuid as the value, and recorded
				// before the player is seated.
				MountDismountListener.activeMounts[newEntity.method_5667()] = player.method_5667()
				NoAIProperty.noAI(true).apply(newEntity)
				newEntity.method_5684(true)
				newEntity.tryRidingPokemon(player)
			}
		}
	}
}
