/*
 * Drives the client side through play, which starts the launcher in its own JVM inside a scratch
 * folder, feeds it the input lines and returns everything it printed. Each test is a script of
 * setup lines (party, box, boxname), player actions (key, click, drag, scroll, type) and draw or
 * status dumps, whose text is then matched. The HUD tests read the saved placement back from
 * config/pkmounts_hud.json, and the screen tests compare the Pokémon drawn on each frame through
 * drawn. Tests that pass one folder to several play calls check what survives a restart.
 */
package com.sellalix.cobblemountslot

import com.google.gson.JsonParser
import java.nio.file.Files
import java.util.UUID
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class ClientJobsTest {
    /**
     * Shiny, with every IV at 31 and rideable on land and in the air, so the tooltip, the shiny
     * model name and the style filters all have something to show.
     */
    private val charizard = "party charizard 6 lvl=36 ride=land,air speed=75 shiny nature=adamant ability=blaze ivs=31,31,31,31,31,31 stats=78,84,78,109,85,100"
    /**
     * Opens the selection screen and clicks its first cell at 50,70, which picks the only rideable
     * Pokémon when the party holds just one.
     */
    private val chooseFirst = arrayOf("/mount select", "click 50 70")
    /**
     * Five rideable Pokémon spread over the party, box 1 (named Swimmers) and box 2, plus a
     * magikarp with no ride style, which the screen must leave out.
     */
    private val mixed = arrayOf(
        charizard, "party gyarados 130 lvl=20 ride=liquid speed=40", "boxname 1 Swimmers", "box 1 lapras 131 lvl=40 ride=liquid speed=30",
        "box 1 magikarp 129", "box 2 pidgey 16 lvl=3 ride=air speed=10", "box 2 ponyta 77 lvl=25 ride=land speed=50", "/mount select"
    )

    /** The Pokémon drawn by each draw line, in order. */
    private fun drawn(out: String) = out.split("draw (screen:").drop(1).map { block ->
        Regex("item cobblemon:pokemon_model \\(([^,)]+)").findAll(block).map { it.groupValues[1] }.toList()
    }

    /**
     * Parses the HUD placement that the editor writes under the game folder's config directory.
     */
    private fun hudConfig(folder: java.nio.file.Path) = JsonParser.parseString(folder.resolve("config/pkmounts_hud.json").readText()).asJsonObject

    @Test
    fun `the HUD shows the mount's icon in its slot frame, and H hides and shows it`() {
        // Each H press toggles the HUD, so the three frames are shown, hidden, shown.
        val out = play(charizard, *chooseFirst, "draw", "key H", "draw", "key H", "draw")
        val icon = "  push\n  translate 446.0,10.0\n  scale 1.5,1.5\n  texture cobblemountslot:textures/gui/slot.png at -2,-2 24x24\n" +
            "  item cobblemon:pokemon_model (Charizard, shiny) at 0,0\n  pop\n"
        // The hidden second frame is checked by requiring two draw headers back to back before the
        // icon comes back.
        assertInOrder(out, "draw (screen: none):\n$icon", "draw (screen: none):\ndraw (screen: none):\n$icon")
    }

    @Test
    fun `the HUD draws nothing without a selection or when the mount is in neither store`() {
        val folder = Files.createTempDirectory("game")
        // The draw comes before any selection, so the status line follows the draw header
        // directly.
        assertContains(play("draw", "status", charizard, *chooseFirst, folder = folder), "draw (screen: none):\nstatus:")
        // The new run keeps the selection from the folder but starts with an empty party, so the
        // mount is in neither store.
        assertContains(play("draw", "status", folder = folder), "draw (screen: none):\nstatus:")
    }

    @Test
    fun `the HUD editor moves the icon by dragging, resizes it by scrolling and saves on Enter`() {
        val folder = Files.createTempDirectory("game")
        // The click at 460,20 lands 14,10 inside the icon at 446,10, and the drag keeps that
        // offset, so releasing at 300,200 puts it at 286,190; two scroll steps raise the scale
        // from 1.5 to 1.7.
        val out = play(charizard, *chooseFirst, "key [", "click 460 20", "drag 300 200", "release 300 200", "scroll 300 200 2", "key enter", "draw", folder = folder)
        assertContains(out, "draw (screen: none):\n  push\n  translate 286.0,190.0\n  scale 1.7,1.7")
        val config = hudConfig(folder)
        // Positions are saved as fractions of the 480 by 270 screen.
        assertEquals(286f / 480, config["relX"].asFloat)
        assertEquals(190f / 270, config["relY"].asFloat)
        assertEquals(1.7f, config["scale"].asFloat, 0.0001f)
    }

    @Test
    fun `the HUD editor keeps the icon on screen, clamps its scale and saves on Escape`() {
        val folder = Files.createTempDirectory("game")
        // No mount is chosen, yet the editor still moves and scales the icon. Dragging to 900,900
        // stops where the 30-pixel icon at scale 1.5 still fits (480 - 30 = 450, 270 - 30 = 240),
        // and scrolling 100 steps stops at the top scale.
        val out = play("key [", "click 460 20", "drag 900 900", "release 900 900", "scroll 0 0 100", "key escape", "draw", folder = folder)
        assertContains(out, "draw (screen: none):\n")
        val config = hudConfig(folder)
        assertEquals(450f / 480, config["relX"].asFloat)
        assertEquals(240f / 270, config["relY"].asFloat)
        assertEquals(4f, config["scale"].asFloat)
        // A second run starts from the saved scale 4 and scrolls down to the lowest, 0.5.
        play("key [", "scroll 0 0 -100", "key enter", folder = folder)
        assertEquals(0.5f, hudConfig(folder)["scale"].asFloat)
    }

    @Test
    fun `a HUD config with values out of range is clamped on load`() {
        val folder = Files.createTempDirectory("game")
        Files.createDirectories(folder.resolve("config")).resolve("pkmounts_hud.json").writeText("""{"relX": 2.0, "relY": -1.0, "scale": 9.0}""")
        // At scale 4 the icon is 80 pixels wide, so relX 2.0 is pulled back to 480 - 80 = 400 and
        // relY -1.0 up to 0.
        assertContains(play(charizard, *chooseFirst, "draw", folder = folder), "translate 400.0,0.0\n  scale 4.0,4.0")
    }

    @Test
    fun `the selection screen lists rideable Pokemon with their tooltips, and a click chooses one and closes`() {
        // Drawing with the pointer at 50,70 brings up the first cell's tooltip, and the click then
        // chooses it.
        val out = play(*mixed, "draw 50 70", "click 50 70", "draw")
        // Magikarp has no ride style and is left out, and the rest appear in A-Z order across
        // party and boxes.
        assertEquals(listOf("Charizard", "Gyarados", "Lapras", "Pidgey", "Ponyta"), drawn(out)[0])
        assertInOrder(
            out, "tooltip:\n    Charizard\n    Location: Party\n    Level: 36\n    Nature: Adamant\n    Ability: blaze\n    ---\n" +
                "    IVs: 100%\n    Speed: Rocket (75.0)\n    ---\n    Stats:\n      HP: 78\n      Atk: 84\n      Def: 78\n      SpA: 109\n      SpD: 85\n      Spe: 100\n",
            "[chat] Mount selected: Charizard", "draw (screen: none)"
        )
        // The dimmed background is drawn once, under the panel, and never over it.
        assertContains(out, "draw (screen: MountSelectionScreen):\n  fill 0,0 to 480,270 #C0101010\n  fill 34,50 to 446,222")
        assertFalse("fill 0,0" in out.substringAfter("fill 34,50"))
    }

    @Test
    fun `search, style, shiny and favourite filters combine`() {
        // Four backspaces clear the four letters of "char" before the next search.
        val backspaces = Array(4) { "key backspace" }
        // Searching "char" finds Charizard, and "swim" finds Lapras through its box name, since
        // Magikarp in that box is not rideable. The buttons at 200, 220 and 240 give the next
        // three lists and 270 keeps shiny ones only. After 270 is turned off and Charizard is made
        // a favourite, 290 keeps favourites, and unmarking Charizard empties the list.
        val out = play(
            *mixed, "click 90 30", "type char", "draw", *backspaces, "type swim", "draw", *backspaces,
            "click 200 30", "draw", "click 220 30", "draw", "click 240 30", "draw", "click 270 30", "draw", "click 270 30",
            "click 50 70 right", "click 290 30", "draw", "click 50 70 right", "draw"
        )
        assertEquals(
            listOf(
                listOf("Charizard"), listOf("Lapras"), listOf("Charizard", "Gyarados", "Lapras", "Pidgey"), listOf("Charizard", "Pidgey"),
                listOf("Charizard", "Gyarados", "Lapras", "Pidgey", "Ponyta"), listOf("Charizard"), listOf("Charizard"), listOf()
            ),
            drawn(out)
        )
        // An empty list shows this text in place of cells.
        assertContains(out, "No Pokémon found")
    }

    @Test
    fun `the sort button cycles through its orders`() {
        val sort = "click 340 30"
        // Each press of 340,30 moves to the next order: by number (6, 16, 77, 130, 131), by level
        // from highest (40, 36, 25, 20, 3), then by speed from highest (75, 50, 40, 30, 10). After
        // Ponyta, in the second cell at 90,70, is made a favourite, the last order puts favourites
        // first and the rest by name.
        val out = play(*mixed, "draw", sort, "draw", sort, "draw", sort, "draw", "click 90 70 right", sort, "draw 0 0")
        assertEquals(
            listOf(
                listOf("Charizard", "Gyarados", "Lapras", "Pidgey", "Ponyta"), listOf("Charizard", "Pidgey", "Ponyta", "Gyarados", "Lapras"),
                listOf("Lapras", "Charizard", "Ponyta", "Gyarados", "Pidgey"), listOf("Charizard", "Ponyta", "Gyarados", "Lapras", "Pidgey"),
                listOf("Ponyta", "Charizard", "Gyarados", "Lapras", "Pidgey")
            ),
            drawn(out)
        )
        // The button's label names the order in force when it was drawn.
        assertInOrder(out, "button \"A-Z\"", "button \"#ID\"", "button \"LvL\"", "button \"VIT\"", "button \"★\" at")
    }

    @Test
    fun `pages turn with the arrows and count the filtered Pokemon`() {
        // it / 30 + 1 puts 30 ponytas in box 1 and 15 in box 2.
        val ponytas = Array(45) { "box ${it / 30 + 1} ponyta 77 ride=land" }
        val out = play(*ponytas, "/mount select", "draw", "click 275 245", "draw", "click 195 245", "draw")
        // Forty cells a page, so 45 gives 40 then 5, and going back shows 40 again.
        assertEquals(listOf(40, 5, 40), drawn(out).map { it.size })
        val pages = out.split("draw (screen:").drop(1)
        assertEquals(listOf("Page 1 / 2", "Page 2 / 2", "Page 1 / 2"), pages.map { Regex("Page \\d / \\d").find(it)!!.value })
        assertEquals(listOf(false, true, false), pages.map { "button \"<\"" in it })
        assertEquals(listOf(true, false, true), pages.map { "button \">\"" in it })
    }

    @Test
    fun `favourites are saved at once and read at the next start`() {
        val folder = Files.createTempDirectory("game")
        val uuid = UUID.randomUUID()
        val pokemon = "party ponyta 77 ride=land uuid=$uuid"
        // The right-click is the last input, so the file must already hold the UUID when this run
        // ends.
        play(pokemon, "/mount select", "click 50 70 right", folder = folder)
        assertContains(folder.resolve("config/pkmounts_favorites.json").readText(), uuid.toString())
        // The second run reads the favourite back, counts it and draws a gold border around the
        // first cell; right-clicking it again removes it from the file.
        assertInOrder(play(pokemon, "/mount select", "draw", "click 50 70 right", folder = folder), "1 favourites", "border 44,60 32x32 #FFFFD700")
        assertFalse(uuid.toString() in folder.resolve("config/pkmounts_favorites.json").readText())
    }
}
