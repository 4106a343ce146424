package platform

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Maximum length, in px, of the longer edge of uploaded images.
 */
const val IMAGE_MAX_DIMENSION = 1600

/**
 * At most one of these three checks can be true for a given platformType.
 */
fun isDesktop() = platformType == PlatformType.DESKTOP
fun isIos() = platformType == PlatformType.IOS
fun isAndroid() = platformType == PlatformType.ANDROID

/**
 * True for the "main" distribution: any desktop build, and (on mobile) a build
 * with no baked-in institute code.
 */
fun isMainFlavor(): Boolean =
    isDesktop() || instituteCode.isEmpty()

// Read once from the platform functions; shared code uses these values.
val platformType: PlatformType = getPlatformType()
val appName: String = getAppName()
val appUrl: String = getAppUrl()
val versionCode: Int = getVersionCode()
val instituteCode: String = getInstituteCode()
val ioDispatcher: CoroutineDispatcher = getIoDispatcher()
