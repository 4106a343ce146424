/*
 * Defines the fixed set of notice categories, each pairing a key string with a localized label, an
 * emoji, an accent color and a localized hint. Lookups by key go through of(), which returns
 * GENERAL for any unknown or null key, so callers always get a category to render.
 */
package ui.notices.common

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.exam
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.notices_cat_class_change
import lorriza.composeapp.generated.resources.notices_cat_event
import lorriza.composeapp.generated.resources.notices_cat_fee
import lorriza.composeapp.generated.resources.notices_cat_general
import lorriza.composeapp.generated.resources.notices_cat_result
import lorriza.composeapp.generated.resources.notices_cat_urgent
import lorriza.composeapp.generated.resources.notices_hint_class_change
import lorriza.composeapp.generated.resources.notices_hint_event
import lorriza.composeapp.generated.resources.notices_hint_exam
import lorriza.composeapp.generated.resources.notices_hint_fee
import lorriza.composeapp.generated.resources.notices_hint_general
import lorriza.composeapp.generated.resources.notices_hint_holiday
import lorriza.composeapp.generated.resources.notices_hint_result
import lorriza.composeapp.generated.resources.notices_hint_urgent

/** What a notice is about — a category, shown as an emoji + colored label. */
enum class NoticeCategory(val key: String, val label: StringResource, val emoji: String, val accent: Color, val hint: StringResource) {
    /**
     * The key string is what of() matches against, so renaming a key makes notices carrying the
     * old value resolve to GENERAL instead.
     */
    EXAM("exam", Res.string.exam, "📝", Color(0xFF3949AB), Res.string.notices_hint_exam),
    HOLIDAY("holiday", Res.string.holiday, "🏖️", Color(0xFF00897B), Res.string.notices_hint_holiday),
    URGENT("urgent", Res.string.notices_cat_urgent, "🚨", Color(0xFFD32F2F), Res.string.notices_hint_urgent),
    EVENT("event", Res.string.notices_cat_event, "📅", Color(0xFF8E24AA), Res.string.notices_hint_event),
    FEE("fee", Res.string.notices_cat_fee, "💰", Color(0xFFEF6C00), Res.string.notices_hint_fee),
    CLASS_CHANGE("class_change", Res.string.notices_cat_class_change, "⏰", Color(0xFF6D4C41), Res.string.notices_hint_class_change),
    RESULT("result", Res.string.notices_cat_result, "🏆", Color(0xFFC08A00), Res.string.notices_hint_result),
    /**
     * GENERAL is also the fallback returned by of(), so renaming or removing it changes what every
     * unmatched key maps to.
     */
    GENERAL("general", Res.string.notices_cat_general, "📢", Color(0xFF1E88E5), Res.string.notices_hint_general);

    companion object {
        /**
         * Linear scan with an exact, case-sensitive match: of("exam") gives EXAM, while
         * of("Exam"), of("") and of(null) all give GENERAL; the first constant with a matching key
         * wins.
         */
        fun of(key: String?): NoticeCategory = entries.firstOrNull { it.key == key } ?: GENERAL
    }
}
