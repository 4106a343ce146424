/*
 * Process-wide mutable holder for a dark-mode flag and font scale, both null until assigned.
 */
package platform

object ComposeDeviceTraits {
    var darkMode: Boolean? = null
    var fontScale: Float? = null
}
