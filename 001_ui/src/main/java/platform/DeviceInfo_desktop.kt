package platform

import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.io.File
import java.lang.management.ManagementFactory
import java.util.TimeZone

private const val MB = 1024L * 1024L

/** Desktop device info; every probe that fails is reported as null. */
fun collectPlatformDeviceInfo(): PlatformDeviceInfo {
    // Catching Throwable means one failing probe, such as a failed cast, yields null instead of
    // aborting the whole report.
    fun <T> safe(block: () -> T?): T? =
        try { block() } catch (_: Throwable) { null }

    val screen: Dimension? = safe {
        // Checked first because screenSize throws on a headless JVM.
        if (GraphicsEnvironment.isHeadless()) null else Toolkit.getDefaultToolkit().screenSize
    }

    // Gives "en-US", just "en" when the country is blank, or null when both are blank.
    val locale = listOfNotNull(
        System.getProperty("user.language")?.takeIf { it.isNotBlank() },
        System.getProperty("user.country")?.takeIf { it.isNotBlank() },
    ).joinToString("-").ifBlank { null }

    // "<name> <version>" — name is os.name (e.g. "Linux"), version is os.version (e.g. "6.8.0-…").
    val osVersion = "${System.getProperty("os.name")} ${System.getProperty("os.version")}"

    return PlatformDeviceInfo(
        osVersion = osVersion,
        deviceLocale = locale,
        timezone = safe { TimeZone.getDefault().id },
        screenWidthDp = screen?.width,
        screenHeightDp = screen?.height,
        ramMb = safe {
            (ManagementFactory.getOperatingSystemMXBean() as com.sun.management.OperatingSystemMXBean)
                .totalPhysicalMemorySize / MB
        },
        // Usable space on the user home's volume.
        freeStorageMb = safe { File(System.getProperty("user.home")).usableSpace / MB },
    )
}
