package ui.theme

// All languages the app can be rendered in.
enum class AppLanguage { EN, HI, GU, MR, BN, KN, PA, TA, TE, OR, UR, FR, AR }

/** The language's name as shown in the language picker. */
fun getDisplayName(language: AppLanguage): String = when (language) {
    AppLanguage.EN -> "English"
    AppLanguage.HI -> "Hindi"
    AppLanguage.GU -> "Gujarati"
    AppLanguage.MR -> "Marathi"
    AppLanguage.BN -> "Bengali"
    AppLanguage.KN -> "Kannada"
    AppLanguage.PA -> "Punjabi"
    AppLanguage.TA -> "Tamil"
    AppLanguage.TE -> "Telugu"
    AppLanguage.OR -> "Odia"
    AppLanguage.UR -> "Urdu"
    AppLanguage.FR -> "French"
    AppLanguage.AR -> "Arabic"
}
