package com.jalletia.selnonor.backup

import java.io.File
import java.nio.file.Path
import kotlin.io.walkTopDown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive

/**
 * Walks each source folder and sends (absolutePath, relativePath) pairs to [channel].
 *
 * Closes the channel when all source files have been enumerated.
 * Calls ensureActive() before each file so cancellation propagates immediately.
 */
// internal: only called from the backup engine
internal suspend fun CoroutineScope.produceSourceFiles(
    sourceFolders: List<File>,
    wowPath: Path,
    channel: Channel<Pair<Path, Path>>
) {
    for (sourceFolder in sourceFolders) {
        sourceFolder.walkTopDown().filter { it.isFile }.forEach { file ->
            ensureActive()
            val source = file.toPath()
            // Relative to wowPath, not the source folder, so /wow/WTF/Config.wtf becomes
            // WTF/Config.wtf; send suspends while the channel is full.
            channel.send(Pair(source, wowPath.relativize(source)))
        }
    }
    // Closed once, after every folder, so consumers' loops end.
    channel.close()
}
