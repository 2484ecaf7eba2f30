package com.sellalix.cobblemountslot

import java.nio.file.Files
import java.nio.file.Path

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
