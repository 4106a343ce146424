package ui.exam.resultCard

import ui.theme.AppLanguage
import utils.SharePref

/** Language code of the selected app language, English by default. */
internal fun appLang(sharePref: SharePref): String = when (sharePref.languageSelection) {
    // Any language other than GU or HI maps to "en".
    AppLanguage.GU -> "gu"
    AppLanguage.HI -> "hi"
    else -> "en"
}
