/*
 * Runs one session in a fresh folder and checks that both entry points run, the default config is
 * written with riding unlocked, the whistle appears in the tools tab and the mount command
 * answers.
 */
package com.sellalix.cobblemountslot

import com.google.gson.JsonParser
import java.nio.file.Files
import kotlin.io.path.readText
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFalse

class StartTest {
    @Test
    fun `start writes the default config and registers the whistle, the tab entry and the mount command`() {
        val folder = Files.createTempDirectory("game")
        val out = play("tab tools", "hold cobblemountslot:mount_whistle", "/mount summon", folder = folder)

        assertContains(out, "main entry point ran: com.sellalix.cobblemountslot.CobbleMountSlot")
        assertContains(out, "client entry point ran: com.sellalix.cobblemountslot.client.CobbleMountSlotClient")
        val config = JsonParser.parseString(folder.resolve("config/pkmounts.json").readText()).asJsonObject
        assertFalse(config["ridingLockedByDefault"].asBoolean)
        assertContains(out, "Tools tab: cobblemountslot:mount_whistle")
        // No printed line may contain the word error.
        assertFalse("error" in out)
        assertContains(out, "No mount selected")
    }
}
