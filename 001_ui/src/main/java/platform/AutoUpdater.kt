package platform

import java.io.File
import java.security.MessageDigest

private const val PACKAGES_URL = "https://updates.example/packages"
private const val FIRST_CHECK_DELAY_MS = 20_000L
/**
 * 6 * 60 * 60_000 = 21,600,000 ms, which is six hours between checks.
 */
private const val CHECK_EVERY_MS = 6 * 60 * 60_000L
/**
 * 10 * 60_000 = 600,000 ms, which is ten minutes.
 */
private const val RETRY_AFTER_FAILURE_MS = 10 * 60_000L

/**
 * True when the running app was installed from the Microsoft Store, judged by whether
 * its path lies inside a WindowsApps folder.
 */
internal fun isStoreInstall(appPath: String): Boolean =
    appPath.replace('/', '\\').contains("\\WindowsApps\\", ignoreCase = true)

/**
 * Shell script that finishes a macOS update: wait for the old pid to exit, ditto the .app
 * out of the mounted dmg, swap the bundles (putting the old one back if the swap didn't
 * land), clean up and reopen the app.
 */
internal fun macInstallScript(bundle: File, dmg: File, pid: Long, open: String = "open"): String = """
  #!/bin/sh
  # Lorriza update: wait for the app to close, swap in the new .app, open it again.
  APP='${bundle.absolutePath}'
  while kill -0 $pid 2>/dev/null; do sleep 0.5; done
  MNT=${'$'}(mktemp -d /tmp/lorriza-update.XXXXXX)
  if hdiutil attach -nobrowse -noautoopen -readonly -mountpoint "${'$'}MNT" '${dmg.absolutePath}'; then
    SRC=${'$'}(ls -d "${'$'}MNT"/*.app | head -n 1)
    if [ -n "${'$'}SRC" ] && rm -rf "${'$'}APP.new" && ditto "${'$'}SRC" "${'$'}APP.new"; then
      rm -rf "${'$'}APP.old" && mv "${'$'}APP" "${'$'}APP.old" && mv "${'$'}APP.new" "${'$'}APP"
    fi
    hdiutil detach "${'$'}MNT" -quiet
  fi
  [ -d "${'$'}APP" ] || mv "${'$'}APP.old" "${'$'}APP"
  rm -rf "${'$'}APP.new" "${'$'}APP.old"
  rmdir "${'$'}MNT" 2>/dev/null
  $open "${'$'}APP"
""".trimIndent()

/** Lowercase hex SHA-256 of the file's contents, or null when the file doesn't exist. */
internal fun sha256(file: File): String? {
    if (!file.exists()) return null
    val digest = MessageDigest.getInstance("SHA-256")
    // use closes the stream even when a read throws.
    file.inputStream().use { input ->
        val buffer = ByteArray(65_536)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            // Only the first `read` bytes are new. The rest of the buffer still holds the previous
            // chunk.
            digest.update(buffer, 0, read)
        }
    }
    // Each of the 32 digest bytes becomes two hex digits, so the result is 64 characters. %02x
    // keeps the leading zero.
    return digest.digest().joinToString("") { "%02x".format(it) }
}
