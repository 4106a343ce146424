package platform

// Desktop has no device details to report; every field defaults to null.
actual data class PlatformDeviceInfo(
    actual val osVersion: String? = null,
    actual val manufacturer: String? = null,
    actual val model: String? = null,
    actual val appPackage: String? = null,
    actual val deviceLocale: String? = null,
    actual val timezone: String? = null,
    actual val simCountry: String? = null,
    actual val carrier: String? = null,
    actual val screenWidthDp: Int? = null,
    actual val screenHeightDp: Int? = null,
    actual val isTablet: Boolean? = null,
    actual val ramMb: Long? = null,
    actual val lowRam: Boolean? = null,
    actual val freeStorageMb: Long? = null,
    actual val notificationsEnabled: Boolean? = null,
    actual val installSource: String? = null,
    actual val firstInstallAt: Long? = null,
)
