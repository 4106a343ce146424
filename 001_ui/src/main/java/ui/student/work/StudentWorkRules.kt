package ui.student.work

import data.domain.useCaseModel.StudentProfileExamModel

/**
 * Чистые правила вкладки «Работа». Без UI и состояния.
 */
object StudentWorkRules {

    /** Средний процент КОНТРОЛЬНЫХ у ученика; null, если ещё без отметки. */
    fun average(exams: List<StudentProfileExamModel>): Double? {
        // Unmarked exams are skipped, not counted as zero: 80, null, 60 averages to 70.
        val percents = exams.mapNotNull { it.percent() }
        return if (percents.isNotEmpty()) percents.average() else null
    }

    /** Сильнейшая контрольная по проценту; null, если ещё без отметки. */
    fun best(exams: List<StudentProfileExamModel>): StudentProfileExamModel? =
        exams.filter { it.percent() != null }.maxByOrNull { it.percent()!! }

    /**
     * Сгруппировать контрольные по раунду (серии) в исходном порядке.
     * Контрольные без серии идут под ключом null.
     */
    fun rounds(
        exams: List<StudentProfileExamModel>,
    ): List<Pair<String?, List<StudentProfileExamModel>>> {
        // Series keep the order of their first exam, since groupBy preserves key order.
        val ordered = exams
            .filter { it.examSeriesId != null }
            .groupBy { it.examSeriesId }
            .map { (_, group) ->
                val name = group.first().seriesName?.takeIf { it.isNotBlank() }.orEmpty()
                name to group
            }
        val standalone = exams.filter { it.examSeriesId == null }
        return when {
            // With no series, one null group is returned, even for an empty list.
            ordered.isEmpty() -> listOf(null to standalone)
            // Standalone exams always come last.
            standalone.isNotEmpty() -> ordered + (null to standalone)
            else -> ordered
        }
    }

    /** Статусы ДЗ. */
    const val GIVEN = 0
    const val DONE = 1
    const val NOT_DONE = 2
}
