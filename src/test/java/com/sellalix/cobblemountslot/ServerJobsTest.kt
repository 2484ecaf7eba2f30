/*
 * Checks the server side of riding through play: selecting, summoning and recalling, the whistle,
 * the per-player lock, first-join defaults from config/pkmounts.json and the SyncMountPacket
 * codec. Most tests compare status lines, which name what the player rides and which entities are
 * out, while playerData reads the saved state back from the world's player data file. A crash line
 * ends a run without the save made when a player leaves, so anything found on disk afterwards was
 * written at once.
 */
package com.sellalix.cobblemountslot

import com.sellalix.cobblemountslot.network.SyncMountPacket
import net.minecraft.class_9129
import java.nio.file.Files
import java.util.UUID
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals

class ServerJobsTest {
    private val charizard = "party charizard 6 ride=land,air speed=55"
    /** Opens the selection screen and chooses the first Pokémon on it. */
    private val chooseFirst = arrayOf("/mount select", "click 50 70")
    /**
     * Expected status while the mount is out and ridden: the entity has no AI and cannot be hurt.
     */
    private val riding = "status: Steve rides Charizard; out in the world: Charizard, no AI, invulnerable"
    private val nothingOut = "status: Steve rides nothing; out in the world: none"

    @Test
    fun `select opens the selection screen on the player's client`() {
        assertContains(play("/mount select", "draw"), "draw (screen: MountSelectionScreen)")
    }

    @Test
    fun `summon sends the mount out and the player rides it`() {
        assertContains(play(charizard, *chooseFirst, "/mount summon", "status"), riding)
    }

    @Test
    fun `a lock is saved at once and stops summoning until an unlock`() {
        val folder = Files.createTempDirectory("game")
        // The game crashes right after, so only what was saved at once is on disk.
        val out = play(charizard, *chooseFirst, "op", "/mount lock Steve", "/mount summon", "status", "crash", folder = folder)
        assertInOrder(out, "[chat] Riding locked for Steve", "[chat] Riding is locked for you.", nothingOut)
        // Found on disk despite the crash, so the lock was saved as soon as it was set.
        assertContains(playerData(folder, "Steve"), "\"ridingUnlocked\": false")
        // Same folder, so the lock read back from disk holds until the unlock.
        assertInOrder(play(charizard, *chooseFirst, "op", "/mount unlock Steve", "/mount summon", "status", folder = folder), "[chat] Riding unlocked for Steve", riding)
    }

    @Test
    fun `joining sends the stored mount to the client and saves the unlocked default`() {
        val folder = Files.createTempDirectory("game")
        // With nothing chosen, the editor still draws its frame at the default spot, two pixels up
        // and left of the icon's 446,10.
        assertContains(play("key [", "draw", folder = folder), "border 444,8 34x34")
        play(charizard, *chooseFirst, folder = folder)
        // Written at this first join with the unlocked default.
        assertContains(playerData(folder, "Steve"), "\"ridingUnlocked\": true")
        // After a restart the Pokémon is gone, so the HUD editor draws its grey square for the mount the client was sent.
        assertContains(play("key [", "draw", folder = folder), "fill 446,10 to 476,40 #FF333333")
    }

    @Test
    fun `a chosen mount is stored, synced back, confirmed and kept across leaving and joining`() {
        // Lapras is first in the party, yet the first cell is Charizard because the screen lists
        // by name; the rejoin checks that the choice is read back.
        val out = play("party lapras 131 ride=liquid", charizard, *chooseFirst, "draw", "rejoin", "/mount summon", "status")
        assertInOrder(out, "[chat] Mount selected: Charizard", "item cobblemon:pokemon_model (Charizard) at 0,0", "Steve joined the game", riding)
    }

    @Test
    fun `the summon packet from the client summons`() {
        // Sends the client's summon packet directly instead of running the command.
        assertContains(play(charizard, *chooseFirst, "send com.sellalix.cobblemountslot.network.SummonMountPacket", "status"), riding)
    }

    @Test
    fun `the whistle opens the screen when sneaking on foot and otherwise summons or recalls`() {
        val out = play(
            charizard, *chooseFirst, "hold cobblemountslot:mount_whistle", "sneak on", "use", "draw", "key escape",
            "sneak off", "use", "status", "sneak on", "use", "status"
        )
        // Sneaking on foot opens the screen, using the whistle standing up summons, and sneaking
        // while riding recalls.
        assertInOrder(out, "draw (screen: MountSelectionScreen)", riding, nothingOut)
    }

    @Test
    fun `the mount stays while its rider is on and is discarded the tick after he gets off`() {
        // Two status lines in a row show that the mount stays while ridden; after the dismount it
        // is gone by the next status.
        assertInOrder(play(charizard, *chooseFirst, "/mount summon", "status", "status", "dismount", "status"), riding, riding, nothingOut)
    }

    @Test
    fun `summon says why it cannot`() {
        val folder = Files.createTempDirectory("game")
        // Four failures in turn: no selection yet, a selected gyarados with hp=0, and a blocked
        // spot after obstacle on; the final run in this folder then has a selection but an empty
        // party and PC.
        val out = play(
            "/mount summon", "party gyarados 130 ride=liquid hp=0", *chooseFirst, "/mount summon",
            charizard, *chooseFirst, "obstacle on", "/mount summon", "status", folder = folder
        )
        assertInOrder(
            out, "No mount selected. Use /mount select to choose one.", "Your mount has fainted.",
            "[action bar] There is no space to summon your mount here.", nothingOut
        )
        assertContains(play("/mount summon", folder = folder), "[action bar] Your mount is in neither your party nor your PC.")
    }

    @Test
    fun `summoning again while the mount is out recalls it`() {
        // Each summon toggles: out, back, out.
        assertInOrder(play(charizard, *chooseFirst, "/mount summon", "status", "/mount summon", "status", "/mount summon", "status"), riding, nothingOut, riding)
    }

    @Test
    fun `only operators lock and unlock, and only players who are online`() {
        val folder = Files.createTempDirectory("game")
        // Without op the lock branches fail their requirement, so unlock does not parse; after op,
        // an unknown name finds no player and an online one is locked.
        val out = play("join Alex", "/mount unlock Alex", "op", "/mount lock Nobody", "/mount lock Alex", "crash", folder = folder)
        assertInOrder(out, "Unknown or incomplete command, see below for error", "mount unlock Alex<--[HERE]", "No player was found", "Riding locked for Alex")
        // Alex's lock is on disk after the crash.
        assertContains(playerData(folder, "Alex"), "\"ridingUnlocked\": false")
    }

    @Test
    fun `the config default is given once at first join and kept when the config changes`() {
        val folder = Files.createTempDirectory("game")
        val config = Files.createDirectories(folder.resolve("config")).resolve("pkmounts.json")
        config.writeText("""{"ridingLockedByDefault": true}""")
        // Steve's first join takes the locked default and stores it.
        assertContains(play(charizard, *chooseFirst, "/mount summon", folder = folder), "Riding is locked for you.")
        config.writeText("""{"ridingLockedByDefault": false}""")
        // The changed config leaves Steve locked but gives Alex, joining for the first time, the
        // new unlocked default.
        assertContains(play(charizard, *chooseFirst, "/mount summon", "join Alex", folder = folder), "Riding is locked for you.")
        assertContains(playerData(folder, "Alex"), "\"ridingUnlocked\": true")
    }

    @Test
    fun `the mount and the lock come back from disk when the player joins again`() {
        // After the rejoin the lock read back from disk blocks the first summon, and after the
        // unlock the second one works.
        val out = play(charizard, *chooseFirst, "op", "/mount lock Steve", "rejoin", "/mount summon", "/mount unlock Steve", "/mount summon", "status")
        assertInOrder(out, "Steve joined the game", "Riding is locked for you.", riding)
    }

    @Test
    fun `SyncMountPacket crosses with a mount and without one`() {
        // A random UUID and null both survive encoding then decoding, and decoding reads every
        // byte that was written.
        for (uuid in listOf(UUID.randomUUID(), null)) {
            val buffer = class_9129()
            SyncMountPacket.CODEC.encode(buffer, SyncMountPacket(uuid))
            assertEquals(SyncMountPacket(uuid), SyncMountPacket.CODEC.decode(buffer))
            assertEquals(0, buffer.readableBytes())
        }
    }
}
