/*
 * Builds a paged, filterable grid of the player's rideable Pokémon from the client's party and PC
 * boxes, and picking one sends a SelectMountPacket with its uuid. method_25426 gathers the
 * candidates once into allMountablePokemons, calculateLayout sizes the grid from the screen,
 * applyFilters derives a sorted filteredPokemons and resets the page, and updateGrid rebuilds only
 * the current page's buttons. Every filter, search and sort control changes its state, then calls
 * applyFilters, then updateGrid, in that order, while the page arrows call only updateGrid.
 * method_25394 draws a backing panel sized from the same columns and rows before the widgets.
 */
package com.sellalix.cobblemountslot.client.gui

import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.riding.RidingStyle
import com.cobblemon.mod.common.api.riding.stats.RidingStat
import com.cobblemon.mod.common.client.CobblemonClient
import com.cobblemon.mod.common.pokemon.Pokemon
import com.sellalix.cobblemountslot.client.FavoritesConfig
import com.sellalix.cobblemountslot.network.SelectMountPacket
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1074
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_3532
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_7919
import kotlin.math.max
import kotlin.math.min

/**
 * Filter flags, the search text, the sort mode and the collected list are instance fields, so they
 * survive the repeated method_25426 calls of one screen instance and are fresh for each new
 * instance.
 */
class MountSelectionScreen : class_437(class_2561.method_43471("gui.cobblemountslot.select_mount")) {

    // --- SETTINGS ---
    private var columns = 0
    /**
     * Set only by calculateLayout; the clamps there keep columns and rows at least 1, so
     * itemsPerPage is never zero.
     */
    private var rows = 0
    private var itemsPerPage = 0
    /**
     * Zero-based page index, reset to 0 by every applyFilters call.
     */
    private var currentPage = 0

    // --- DATA ---
    private data class PokemonWrapper(val pokemon: Pokemon, val location: String)

    /**
     * Filled only while empty, so re-running method_25426 reuses the collected list; if it ends up
     * empty, collection is retried on the next call.
     */
    private var allMountablePokemons: List<PokemonWrapper> = mutableListOf()
    /**
     * Replaced as a whole by applyFilters rather than edited in place.
     */
    private var filteredPokemons = mutableListOf<PokemonWrapper>()

    // --- FILTERS & SORTING ---
    private var nameFilter = ""
    /**
     * The three type flags are OR-ed: a mount passes if any enabled style matches, and turning all
     * three off shows every mount.
     */
    private var filterSwim = true
    private var filterWalk = true
    private var filterFly = true
    private var filterShinyOnly = false
    private var filterFavOnly = false

    /**
     * Declaration order is the cycle order of sortBtn, and label is the button text.
     */
    enum class SortMode(val label: String) {
        FAVORITES("★"),
        NAME("A-Z"),
        POKEDEX("#ID"),
        LEVEL("LvL"),
        SPEED("VIT")
    }

    /**
     * Starts at NAME, so the first press of sortBtn moves to POKEDEX.
     */
    private var currentSortMode = SortMode.NAME

    // --- WIDGETS ---
    private lateinit var searchField: class_342
    private lateinit var favFilterBtn: class_4185
    private lateinit var sortBtn: class_4185

    /**
     * Widgets added per page are kept here so the next updateGrid can hand them to method_37066;
     * the static top-row widgets are not tracked and stay.
     */
    private val pokemonButtons = mutableListOf<MountButtonWidget>()
    private val dynamicButtons = mutableListOf<class_4185>()

    companion object {
        private val ICON_FLY = class_2960.method_60655("cobblemountslot", "textures/gui/icon_fly.png")
        private val ICON_SWIM = class_2960.method_60655("cobblemountslot", "textures/gui/icon_swim.png")
        private val ICON_WALK = class_2960.method_60655("cobblemountslot", "textures/gui/icon_walk.png")
    }

    /**
     * Holds no on/off state of its own: isActive is read on every draw, so the colors follow the
     * screen's flag fields.
     */
    inner class FilterButtonWidget(
        x: Int, y: Int, width: Int, height: Int,
        private val icon: class_2960,
        private val isActive: () -> Boolean,
        onPress: class_4185.class_4241
    ) : class_4185(x, y, width, height, class_2561.method_43473(), onPress, field_40754) {

        override fun method_48579(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
            val active = isActive()
            val bgColor = if (active) 0xFF336633.toInt() else 0xFF222222.toInt()
            val borderColor = if (active) 0xFF00FF00.toInt() else 0xFF888888.toInt()

            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bgColor)
            context.method_49601(method_46426(), method_46427(), field_22758, field_22759, borderColor)
            // The icon is inset 2 px on each side and its texture size equals the drawn size, so a
            // 20x20 button shows the whole texture at 16x16.
            context.method_25290(icon, method_46426() + 2, method_46427() + 2, 0f, 0f, field_22758 - 4, field_22759 - 4, field_22758 - 4, field_22759 - 4)
            // A translucent white layer (alpha 0x40) is drawn over the button while method_49606
            // is true.
            if (method_49606()) context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x40FFFFFF)
        }
    }

    override fun method_25426() {
        super.method_25426()
        if (allMountablePokemons.isEmpty()) {
            // Without a player the method returns before layout and widgets are built, leaving the
            // screen empty.
            val player = class_310.method_1551().field_1724 ?: return
            val storage = CobblemonClient.storage

            val tempList = mutableListOf<PokemonWrapper>()

            // Empty party slots are skipped; party mounts share one translated location label.
            storage.party.slots.forEach { p ->
                if (p != null) tempList.add(PokemonWrapper(p, class_1074.method_4662("gui.cobblemountslot.team")))
            }

            // Boxes are looked up by the player's method_5667; an unnamed box gets a one-based
            // label, so index 0 becomes "Box 1".
            storage.pcStores[player.method_5667()]?.boxes?.forEachIndexed { index, box ->
                val boxName = box.name?.string ?: "Box ${index + 1}"
                box.slots.forEach { p ->
                    if (p != null) tempList.add(PokemonWrapper(p, boxName))
                }
            }

            // Only Pokémon whose form has a non-null, non-empty riding behaviours map are kept.
            allMountablePokemons = tempList.filter {
                !it.pokemon.form.riding.behaviours.isNullOrEmpty()
            }
        }

        // Layout comes first because updateGrid needs itemsPerPage; setupStaticWidgets follows
        // applyFilters and reads the kept flags and nameFilter for its labels; updateGrid runs
        // last on the fresh filtered list.
        calculateLayout()

        applyFilters()
        setupStaticWidgets()
        updateGrid()
    }

    private fun calculateLayout() {
        val cellWidth = 32
        val cellHeight = 32
        val padding = 8

        val marginX = 40
        val marginTop = 60
        val marginBottom = 40

        // Example at 480x270: width 400 gives 400/40 = 10 columns, height 270-60-40 = 170 gives
        // 170/40 = 4 rows, so 40 mounts per page.
        val availableWidth = this.field_22789 - (marginX * 2)
        val availableHeight = this.field_22790 - marginTop - marginBottom

        // Columns are clamped to 1..10 and rows to 1..6.
        columns = class_3532.method_15340(availableWidth / (cellWidth + padding), 1, 10)
        rows = class_3532.method_15340(availableHeight / (cellHeight + padding), 1, 6)

        itemsPerPage = columns * rows
    }

    private fun setupStaticWidgets() {
        val topWidth = 310
        // Centers a 310-px control row; the sort button ends at offset 284, inside it.
        val startTopX = (this.field_22789 - topWidth) / 2
        val y = 25

        searchField = class_342(
            this.field_22793, startTopX, y, 100, 16,
            class_2561.method_43471("gui.cobblemountslot.search_placeholder")
        )
        // Restores the kept search text when widgets are rebuilt.
        searchField.method_1852(nameFilter)
        // Each edit re-filters, which also sends the view back to page 0.
        searchField.method_1863 { s ->
            nameFilter = s
            applyFilters()
            updateGrid()
        }
        method_37063(searchField)

        val typeButtonsX = startTopX + 108
        // The 20-px-high filter buttons start 2 px higher than the 16-px controls, so they extend
        // 2 px above and below them.
        method_37063(FilterButtonWidget(typeButtonsX, y - 2, 20, 20, ICON_WALK, { filterWalk }) {
            filterWalk = !filterWalk; applyFilters(); updateGrid()
        })
        method_37063(FilterButtonWidget(typeButtonsX + 22, y - 2, 20, 20, ICON_SWIM, { filterSwim }) {
            filterSwim = !filterSwim; applyFilters(); updateGrid()
        })
        method_37063(FilterButtonWidget(typeButtonsX + 44, y - 2, 20, 20, ICON_FLY, { filterFly }) {
            filterFly = !filterFly; applyFilters(); updateGrid()
        })

        // The label is chosen from filterShinyOnly both at creation and after each toggle, so it
        // matches the flag after a rebuild.
        method_37063(class_4185.method_46430(class_2561.method_43470(if(filterShinyOnly) "✨" else "⭐")) {
            filterShinyOnly = !filterShinyOnly
            it.method_25355(class_2561.method_43470(if(filterShinyOnly) "✨" else "⭐"))
            applyFilters(); updateGrid()
        }.method_46434(startTopX + 178, y, 20, 16).method_46431())

        // The lambda refers to favFilterBtn itself; it runs only on press, after the assignment,
        // so the lateinit field is set by then.
        favFilterBtn = class_4185.method_46430(getFavFilterLabel()) {
            filterFavOnly = !filterFavOnly
            favFilterBtn.method_25355(getFavFilterLabel())
            applyFilters(); updateGrid()
        }.method_46434(startTopX + 200, y, 40, 16).method_46431()
        method_37063(favFilterBtn)

        sortBtn = class_4185.method_46430(class_2561.method_43470(currentSortMode.label)) {
            val modes = SortMode.values()
            // Wraps around: from SPEED (ordinal 4), (4 + 1) % 5 = 0 gives FAVORITES.
            val nextIdx = (currentSortMode.ordinal + 1) % modes.size
            currentSortMode = modes[nextIdx]
            it.method_25355(class_2561.method_43470(currentSortMode.label))
            applyFilters()
            updateGrid()
        }.method_46434(startTopX + 244, y, 40, 16).method_46431()
        method_37063(sortBtn)
    }

    /**
     * Same star either way; only the formatting shows whether the favorites filter is on.
     */
    private fun getFavFilterLabel(): class_2561 {
        return if (filterFavOnly) class_2561.method_43470("★").method_27692(class_124.field_1065)
        else class_2561.method_43470("★").method_27692(class_124.field_1063)
    }

    private fun applyFilters() {
        val filtered = allMountablePokemons.filter { wrapper ->
            val p = wrapper.pokemon

            // Empty search matches everything; otherwise a lowercase substring of the species
            // name, the translated name or the location label passes, so typing a box name lists
            // that whole box.
            val nameMatch = if (nameFilter.isEmpty()) true else {
                val cleanSearch = nameFilter.lowercase()
                val englishName = p.species.name.lowercase()
                // Translation key built from the species namespace, ".species.", the showdownId
                // and ".name".
                val langKey = p.species.resourceIdentifier.method_12836() + ".species." + p.species.showdownId() + ".name"
                val localizedName = class_1074.method_4662(langKey).lowercase()
                val location = wrapper.location.lowercase()

                englishName.contains(cleanSearch) || localizedName.contains(cleanSearch) || location.contains(cleanSearch)
            }

            val shinyMatch = if (filterShinyOnly) p.shiny else true
            // Favorites come from FavoritesConfig by uuid.
            val favoritesMatch = if (filterFavOnly) FavoritesConfig.isFavorite(p.uuid) else true

            val behaviours = p.form.riding.behaviours
            val canWalk = behaviours?.containsKey(RidingStyle.LAND) == true
            val canSwim = behaviours?.containsKey(RidingStyle.LIQUID) == true
            val canFly = behaviours?.containsKey(RidingStyle.AIR) == true

            // The last clause lets every mount through when all three type filters are off.
            val typeMatch = (filterWalk && canWalk) || (filterSwim && canSwim) || (filterFly && canFly) ||
                    (!filterWalk && !filterSwim && !filterFly)

            nameMatch && shinyMatch && favoritesMatch && typeMatch
        }

        filteredPokemons = filtered.toMutableList()

        when (currentSortMode) {
            SortMode.FAVORITES -> {
                // Descending on a Boolean puts favorites first; ties are ordered by translated
                // species name.
                filteredPokemons.sortWith(compareByDescending<PokemonWrapper> { FavoritesConfig.isFavorite(it.pokemon.uuid) }.thenBy { p ->
                    val lang = p.pokemon.species.resourceIdentifier.method_12836() + ".species." + p.pokemon.species.showdownId() + ".name"
                    class_1074.method_4662(lang)
                })
            }
            SortMode.NAME -> {
                // Compares translated names as plain Strings, so case affects the order.
                filteredPokemons.sortBy { p ->
                    val lang = p.pokemon.species.resourceIdentifier.method_12836() + ".species." + p.pokemon.species.showdownId() + ".name"
                    class_1074.method_4662(lang)
                }
            }
            SortMode.POKEDEX -> {
                // Lowest national Pokédex number first.
                filteredPokemons.sortBy { it.pokemon.species.nationalPokedexNumber }
            }
            SortMode.LEVEL -> {
                filteredPokemons.sortByDescending { it.pokemon.level }
            }
            SortMode.SPEED -> {
                // Key is the highest SPEED over all riding behaviours, from
                // calculate(RidingStat.SPEED, 0f); a mount without behaviours scores 0.0.
                filteredPokemons.sortByDescending { p ->
                    p.pokemon.form.riding.behaviours?.values?.map { it.calculate(RidingStat.SPEED, 0f) }?.maxOrNull() ?: 0.0
                }
            }
        }

        // Reset so the page index cannot point past the end after the list shrinks or changes
        // order.
        currentPage = 0
    }

    private fun updateGrid() {
        // Removes the previous page's grid and navigation buttons before new ones are added.
        pokemonButtons.forEach { method_37066(it) }
        dynamicButtons.forEach { method_37066(it) }
        pokemonButtons.clear()
        dynamicButtons.clear()

        val cellSize = 32
        val padding = 8
        // With 10 columns: 10*32 + 9*8 = 392 px, and on a 480-px screen startX = (480-392)/2 = 44.
        val gridWidth = (columns * cellSize) + ((columns - 1) * padding)
        val startX = (this.field_22789 - gridWidth) / 2
        val startY = 60

        val startIndex = currentPage * itemsPerPage
        // Example: 40 per page, page 1, 50 matches gives indices 40 until 50, ten buttons.
        val endIndex = min(startIndex + itemsPerPage, filteredPokemons.size)

        for (i in startIndex until endIndex) {
            val wrapper = filteredPokemons[i]
            val poke = wrapper.pokemon

            val relativeIndex = i - startIndex
            // Row-major: relative index 13 with 10 columns lands at column 3, row 1.
            val col = relativeIndex % columns
            val row = relativeIndex / columns

            val posX = startX + col * (cellSize + padding)
            val posY = startY + row * (cellSize + padding)

            // Pressing sends the mount's uuid and then calls method_1507(null) on field_22787.
            // After a favorite toggle, re-filtering runs only with the favorites-only filter on,
            // so the entry drops out and the page returns to 0; otherwise the grid is just rebuilt
            // on the same page.
            val btn = MountButtonWidget(
                posX, posY, cellSize, cellSize, poke,
                onPress = {
                    ClientPlayNetworking.send(SelectMountPacket(poke.uuid))
                    field_22787?.method_1507(null)
                },
                onFavoriteToggled = { _ ->
                    if (filterFavOnly) {
                        applyFilters()
                    }
                    updateGrid()
                }
            )
            // Tooltips are built once per rebuild, so the favorite star in them updates only when
            // updateGrid runs.
            btn.method_47400(buildPokemonTooltip(wrapper))
            method_37063(btn)
            pokemonButtons.add(btn)
        }

        // Ceiling division with a floor of 1: 50 items at 40 per page gives (50+39)/40 = 2; no
        // items still gives 1.
        val maxPage = max(1, (filteredPokemons.size + itemsPerPage - 1) / itemsPerPage)
        val bottomY = this.field_22790 - 30

        // The back arrow exists only after the first page, the forward arrow only before the last,
        // and the close button is always centered between them.
        if (currentPage > 0) {
            // Page arrows change currentPage and rebuild without re-filtering.
            val btn = class_4185.method_46430(class_2561.method_43470("<")) { currentPage--; updateGrid() }
                .method_46434(this.field_22789 / 2 - 50, bottomY, 20, 20).method_46431()
            method_37063(btn)
            dynamicButtons.add(btn)
        }

        val closeBtn = class_4185.method_46430(class_2561.method_43471("gui.cobblemountslot.close")) { field_22787?.method_1507(null) }
            .method_46434(this.field_22789 / 2 - 25, bottomY, 50, 20).method_46431()
        method_37063(closeBtn)
        dynamicButtons.add(closeBtn)

        if (currentPage < maxPage - 1) {
            val btn = class_4185.method_46430(class_2561.method_43470(">")) { currentPage++; updateGrid() }
                .method_46434(this.field_22789 / 2 + 30, bottomY, 20, 20).method_46431()
            method_37063(btn)
            dynamicButtons.add(btn)
        }
    }

    private fun buildPokemonTooltip(wrapper: PokemonWrapper): class_7919 {
        val poke = wrapper.pokemon
        val lines = mutableListOf<class_2561>()

        // Shiny mounts get different name formatting.
        val nameColor = if (poke.shiny) class_124.field_1065 else class_124.field_1068
        val speciesName = class_2561.method_43470(class_1074.method_4662(poke.species.resourceIdentifier.method_12836() + ".species." + poke.species.showdownId() + ".name")).method_27692(nameColor)

        if (FavoritesConfig.isFavorite(poke.uuid)) {
            lines.add(class_2561.method_43470("★ ").method_27692(class_124.field_1065).method_10852(speciesName))
        } else {
            lines.add(speciesName)
        }

        lines.add(class_2561.method_43471("gui.cobblemountslot.location").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(wrapper.location).method_27692(class_124.field_1054)))
        lines.add(class_2561.method_43471("gui.cobblemountslot.level").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(poke.level.toString()).method_27692(class_124.field_1075)))
        lines.add(class_2561.method_43471("gui.cobblemountslot.nature").method_27692(class_124.field_1080).method_10852(class_2561.method_43471(poke.nature.displayName).method_27692(class_124.field_1075)))
        lines.add(class_2561.method_43471("gui.cobblemountslot.ability").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(poke.ability.name).method_27692(class_124.field_1075)))

        lines.add(class_2561.method_43470("---").method_27692(class_124.field_1063))

        val statsToCheck = listOf(
            Stats.HP, Stats.ATTACK, Stats.DEFENCE,
            Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
        )
        // Missing IVs count through getOrDefault. The percentage truncates: a sum of 150 gives
        // 80.6, shown as 80%.
        val ivSum = statsToCheck.sumOf { poke.ivs.getOrDefault(it) }
        // 186 = 6 stats * 31 max IV
        val ivPercent = (ivSum / 186.0 * 100).toInt()

        lines.add(class_2561.method_43471("gui.cobblemountslot.potential").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("$ivPercent%").method_27692(class_124.field_1075)))

        // Same max-speed rule as the SPEED sort, so the category agrees with the sort order.
        val maxSpeedVal = poke.form.riding.behaviours?.values
            ?.map { it.calculate(RidingStat.SPEED, 0f) }
            ?.maxOrNull() ?: 0.0

        // Bands: below 20 slow, below 45 normal, below 70 fast, otherwise rocket; 52.3 shows as
        // fast with "(52.3)". String.format uses the default locale, so the decimal mark may be a
        // comma.
        val (speedName, speedColor) = when {
            maxSpeedVal < 20.0 -> Pair("gui.cobblemountslot.speed.slow", class_124.field_1061)
            maxSpeedVal < 45.0 -> Pair("gui.cobblemountslot.speed.normal", class_124.field_1068)
            maxSpeedVal < 70.0 -> Pair("gui.cobblemountslot.speed.fast", class_124.field_1060)
            else -> Pair("gui.cobblemountslot.speed.rocket", class_124.field_1076)
        }

        val speedText = class_2561.method_43471("gui.cobblemountslot.speed_category").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43471(speedName).method_27692(speedColor))
            .method_10852(class_2561.method_43470(" (${String.format("%.1f", maxSpeedVal)})").method_27692(class_124.field_1063))

        lines.add(speedText)

        lines.add(class_2561.method_43470("---").method_27692(class_124.field_1063))
        lines.add(class_2561.method_43471("gui.cobblemountslot.stats").method_27692(class_124.field_1080))

        // Each of the six stats shows poke.getStat beside its short translated name.
        statsToCheck.forEach { stat ->
            val name = getShortStatName(stat)
            val value = poke.getStat(stat)
            lines.add(class_2561.method_43470("  $name: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(value.toString()).method_27692(class_124.field_1075)))
        }

        lines.add(class_2561.method_43470("---").method_27692(class_124.field_1063))
        lines.add(class_2561.method_43471("gui.cobblemountslot.favorite_hint").method_27692(class_124.field_1063))

        val fullText = class_2561.method_43473()
        // Lines are joined with "\n" only between entries, so no newline trails the last one.
        lines.forEachIndexed { index, txt ->
            if (index > 0) fullText.method_10852(class_2561.method_43470("\n"))
            fullText.method_10852(txt)
        }

        return class_7919.method_47407(fullText)
    }

    /**
     * Only the six listed stats are passed in here; any other stat falls back to its toString().
     */
    private fun getShortStatName(stat: Stat): String {
        return when(stat) {
            Stats.HP -> class_1074.method_4662("gui.cobblemountslot.stat.hp")
            Stats.ATTACK -> class_1074.method_4662("gui.cobblemountslot.stat.attack")
            Stats.DEFENCE -> class_1074.method_4662("gui.cobblemountslot.stat.defence")
            Stats.SPECIAL_ATTACK -> class_1074.method_4662("gui.cobblemountslot.stat.special_attack")
            Stats.SPECIAL_DEFENCE -> class_1074.method_4662("gui.cobblemountslot.stat.special_defence")
            Stats.SPEED -> class_1074.method_4662("gui.cobblemountslot.stat.speed")
            else -> stat.toString()
        }
    }

    // The base render would draw the background again over the panel; it is drawn once, below.
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
    }

    /**
     * Panel size mirrors updateGrid's grid plus 20 px, centered, so it leaves 10 px around the
     * grid; panelY 50 is 10 px above the grid's startY of 60.
     */
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_52752(context)

        val panelWidth = (columns * 32) + ((columns - 1) * 8) + 20
        val panelHeight = (rows * 32) + ((rows - 1) * 8) + 20
        val panelX = (this.field_22789 - panelWidth) / 2
        val panelY = 50

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xAA000000.toInt())
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF555555.toInt())

        context.method_27534(field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF)

        // Counts favorites across all collected mounts, not just the filtered ones, and is
        // recomputed every frame.
        val favCount = allMountablePokemons.count { FavoritesConfig.isFavorite(it.pokemon.uuid) }
        if (favCount > 0) {
            val text = class_2561.method_43469("gui.cobblemountslot.favorites_count", favCount).method_27692(class_124.field_1065)
            context.method_27534(field_22793, text, this.field_22789 / 2, 17, 0xFFD700)
        }

        // Shows either the empty-result message or the page counter, with the same ceiling formula
        // as updateGrid.
        if (filteredPokemons.isEmpty()) {
            context.method_27534(field_22793, class_2561.method_43471("gui.cobblemountslot.no_pokemon_found"), this.field_22789 / 2, this.field_22790 / 2, 0xFF5555)
        } else {
            val maxPage = max(1, (filteredPokemons.size + itemsPerPage - 1) / itemsPerPage)
            val pageText = class_2561.method_43469("gui.cobblemountslot.page", currentPage + 1, maxPage)
            context.method_27534(field_22793, pageText, this.field_22789 / 2, this.field_22790 - 45, 0xAAAAAA)
        }

        // Called last, so the widgets are drawn over the panel and text.
        super.method_25394(context, mouseX, mouseY, delta)
    }
}
