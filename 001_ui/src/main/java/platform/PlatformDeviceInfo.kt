package platform

// Desktop has no device details to report; every field defaults to null.
data class PlatformDeviceInfo(
    val osVersion: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val appPackage: String? = null,
    val deviceLocale: String? = null,
    val timezone: String? = null,
    val simCountry: String? = null,
    val carrier: String? = null,
    val screenWidthDp: Int? = null,
    val screenHeightDp: Int? = null,
    val isTablet: Boolean? = null,
    val ramMb: Long? = null,
    val lowRam: Boolean? = null,
    val freeStorageMb: Long? = null,
    val notificationsEnabled: Boolean? = null,
    val installSource: String? = null,
    val firstInstallAt: Long? = null,
)
