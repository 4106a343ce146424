/*
 * Lists the three build targets; isDesktop, isIos and isAndroid compare platformType against
 * these.
 */
package platform

enum class PlatformType {
    ANDROID,
    IOS,
    DESKTOP
}
