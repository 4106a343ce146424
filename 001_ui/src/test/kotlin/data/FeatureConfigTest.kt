/*
 * Checks FeatureConfig's defaults for each institute type. It covers which fee types each type
 * starts with, how an unset feature flag falls back to the type while a set one overrides it, and
 * that JSON missing some keys decodes to the defaults for those keys.
 */
package data

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.serialization.json.Json

class FeatureConfigTest {
    @Test
    fun eachInstituteTypeStartsWithItsFeeTypes() {
        assertEquals(FeeType.entries.toSet(), FeatureConfig.forType(InstituteType.COACHING).enabledFeeTypes)
        assertEquals(setOf(FeeType.Monthly, FeeType.OneTime), FeatureConfig.forType(InstituteType.STUDY_HALL).enabledFeeTypes)
        assertEquals(
            setOf(FeeType.Monthly, FeeType.CourseWise, FeeType.Installment),
            FeatureConfig.forType(InstituteType.COMPUTER_INSTITUTE).enabledFeeTypes,
        )
    }

    @Test
    fun anUnsetFlagFollowsTheInstituteTypeAndASetOneWins() {
        val config = FeatureConfig()
        assertTrue(config.quizOn(InstituteType.COMPUTER_INSTITUTE))
        assertFalse(config.lessonPlanOn(InstituteType.COMPUTER_INSTITUTE))
        assertFalse(config.quizOn(InstituteType.DANCE_ACADEMY))
        // Setting quizEnabled = false turns the quiz off even for a school, and setting
        // schoolResultsEnabled = true turns results on for coaching, so an explicit value beats
        // the type's default.
        assertFalse(config.copy(quizEnabled = false).quizOn(InstituteType.SCHOOL))
        assertTrue(config.copy(schoolResultsEnabled = true).schoolResultsOn(InstituteType.COACHING))
    }

    @Test
    fun settingsFromTheServerKeepTheDefaultsOfWhatTheyLeaveOut() {
        val config = Json.decodeFromString(FeatureConfig.serializer(), """{"chatEnabled":false,"quizEnabled":true}""")
        assertEquals(FeatureConfig(chatEnabled = false, quizEnabled = true), config)
    }
}
