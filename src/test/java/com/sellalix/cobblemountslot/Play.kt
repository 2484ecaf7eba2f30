package com.sellalix.cobblemountslot

import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import kotlin.io.path.readText
import kotlin.test.assertTrue

/** Runs the launcher in a scratch game folder with these input lines, and returns what it printed. */
fun play(vararg lines: String, folder: Path = Files.createTempDirectory("game")): String {
    val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
    val classpath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
    val process = ProcessBuilder(java, "-cp", classpath, "standin.LauncherKt")
        .directory(folder.toFile())
        .redirectError(ProcessBuilder.Redirect.DISCARD)
        .start()
    process.outputStream.bufferedWriter().use { it.write(lines.joinToString("\n", postfix = "\n")) }
    return process.inputStream.bufferedReader().readText().also { process.waitFor() }
}

/** The player's saved data, as the launcher's offline player of that name. */
fun playerData(folder: Path, name: String) =
    folder.resolve("world/cobblemonplayerdata/${UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())}.json").readText()

fun assertInOrder(out: String, vararg parts: String) {
    var from = 0
    for (part in parts) {
        val at = out.indexOf(part, from)
        assertTrue(at >= 0, "\"$part\" not found after position $from in:\n$out")
        from = at + part.length
    }
}
