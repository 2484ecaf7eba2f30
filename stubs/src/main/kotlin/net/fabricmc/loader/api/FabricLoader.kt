// Stand-in for Fabric Loader: the game folder is the current folder.
package net.fabricmc.loader.api

import java.nio.file.Files
import java.nio.file.Path

class FabricLoader private constructor() {
    /** The game folder's config/, made if it is missing. */
    val configDir: Path
        get() = Files.createDirectories(Path.of("config").toAbsolutePath())

    companion object {
        private val instance = FabricLoader()

        @JvmStatic fun getInstance() = instance
    }
}
