/*
 * Lists the platforms a lecture can be held on, pairing each with the string used for the API and
 * a localized label for display.
 */
package ui.onlineLecture.createLecture

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_platform_in_app
import lorriza.composeapp.generated.resources.misc_platform_meet
import lorriza.composeapp.generated.resources.misc_platform_other
import lorriza.composeapp.generated.resources.misc_platform_youtube
import lorriza.composeapp.generated.resources.misc_platform_zoom

enum class LecturePlatform(val apiValue: String?, val label: StringResource) {
    /**
     * Only the in-app platform has a null API value, so code reading apiValue must handle null
     * here.
     */
    NATIVE(null, Res.string.misc_platform_in_app),
    YOUTUBE("YOUTUBE", Res.string.misc_platform_youtube),
    ZOOM("ZOOM", Res.string.misc_platform_zoom),
    MEET("MEET", Res.string.misc_platform_meet),
    OTHER("OTHER", Res.string.misc_platform_other),
}
