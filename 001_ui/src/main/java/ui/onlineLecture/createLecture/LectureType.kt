/*
 * Lists the two lecture types, each with the string used for the API and a localized label.
 */
package ui.onlineLecture.createLecture

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.misc_one_on_one

/**
 * Each apiValue equals the constant's own name.
 */
enum class LectureType(val apiValue: String, val label: StringResource) {
    BATCH("BATCH", Res.string.batch),
    ONE_ON_ONE("ONE_ON_ONE", Res.string.misc_one_on_one),
}
