package ui.exam

import data.domain.model.ExamParts
import data.domain.model.FeatureConfig
import data.domain.model.GradeBand
import data.domain.model.InstituteType
import data.domain.model.MarksPart

import utils.SharePref
import utils.adminData
import utils.getExamMarksString

/**
 * Resolve the effective feature config (the stored one, else the defaults for the admin's institute type,
 * or coaching when there is none) together with the admin's institute type.
 */
private fun SharePref.config(): Pair<FeatureConfig, InstituteType?> {
    val adminType = currentUser.adminData?.instituteType
    // With no stored config and no admin type, coaching defaults apply.
    val config = featureConfig ?: FeatureConfig.forType(adminType ?: InstituteType.COACHING)
    return config to adminType
}

/** The single on/off decision: an admin follows [FeatureConfig.schoolResultsOn]; otherwise the server flag,
 *  or whether a result card is set when the flag is missing. */
private fun SharePref.on(config: FeatureConfig, adminType: InstituteType?): Boolean =
    if (currentUser.adminData != null) config.schoolResultsOn(adminType)
    else config.schoolResultsEnabled ?: (config.resultCard != null)

/** Whether the school-results mode is on. */
fun SharePref.schoolResultsOn(): Boolean = config().let { on(it.first, it.second) }

/** The grade scale (empty when the mode is off). */
fun SharePref.gradeScale(): List<GradeBand> =
    config().let { (config, adminType) ->
        if (on(config, adminType)) config.activeGradeScale() else emptyList()
    }

/** The parts described by an exam's components string. */
fun SharePref.examParts(components: String?): List<MarksPart> = ExamParts.parts(components)

/** Names of the parts this student is missing marks for (positions with no entered value). */
fun missingPartNames(parts: List<MarksPart>, componentMarks: String?): List<String> {
    // A null or blank marks string reports nothing missing, not every part.
    if (parts.isEmpty() || componentMarks.isNullOrBlank()) return emptyList()
    // Marks are sized to the part count, so each index lines up with its part.
    val marks = ExamParts.marks(componentMarks, parts.size)
    return parts.filterIndexed { idx, _ -> marks[idx] == null }.map { it.name }
}

/** "Listening 24/30 · Reading 21/30" — per-part breakdown for messages. Null when there are no parts or no component marks. */
fun partsLine(parts: List<MarksPart>, componentMarks: String?): String? {
    // Unlike missingPartNames, a blank but non-null marks string still yields a line.
    if (parts.isEmpty() || componentMarks == null) return null
    val marks = ExamParts.marks(componentMarks, parts.size)
    // A missing mark shows as "-", e.g. "Listening 24/30 · Reading -/30".
    return parts.mapIndexed { idx, p -> "${p.name} ${marks[idx]?.getExamMarksString() ?: "-"}/${p.maxMarks.getExamMarksString()}" }
        .joinToString(" · ")
}
