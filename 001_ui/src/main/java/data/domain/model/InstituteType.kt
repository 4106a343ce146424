package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Institute type. [displayName] is the human-readable label; [dbValue] is the
 * stored string form, mapped back with [fromDbValue].
 */
@Serializable
enum class InstituteType(val displayName: String, val dbValue: String, val emoji: String) {
    /**
     * As the fallback, COACHING cannot be told apart from an unrecognised stored value.
     */
    COACHING("Coaching Institute", "coaching", "📚"),
    SCHOOL("School", "school", "🏫"),
    MUSIC_ACADEMY("Music Academy", "music_academy", "🎻"),
    SPORTS_ACADEMY("Sports Academy", "sports_academy", "🏀"),
    DANCE_ACADEMY("Dance Academy", "dance_academy", "💃"),
    MARTIAL_ARTS("Martial Arts", "martial_arts", "🥋"),
    STUDY_HALL("Study Hall", "study_hall", "📖"),
    /**
     * fromDbValue matches on dbValue, so renaming one makes stored rows read back as COACHING.
     */
    COMPUTER_INSTITUTE("Computer Institute", "computer_institute", "💻");

    companion object {
        // Unknown or missing values fall back to COACHING.
        fun fromDbValue(value: String?): InstituteType =
            entries.firstOrNull { it.dbValue == value } ?: COACHING
    }
}
