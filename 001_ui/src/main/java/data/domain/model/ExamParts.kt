package data.domain.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Exam components and grading.
 *
 * Components are stored as JSON (a [MarksPart] list and a positional marks array);
 * this object handles the JSON shape and the grade lookup.
 */
object ExamParts {

    /**
     * Lenient decoding that ignores unknown keys lets stored JSON with extra fields or loose
     * syntax still load.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val partsSer = ListSerializer(MarksPart.serializer())
    private val marksSer = ListSerializer(Double.serializer().nullable)

    const val MAX_PARTS = 6

    /** Default grade bands. */
    val DEFAULT_GRADES = listOf(
        GradeBand(91.0, "A1"),
        GradeBand(81.0, "A2"),
        GradeBand(71.0, "B1"),
        GradeBand(61.0, "B2"),
        GradeBand(51.0, "C1"),
        GradeBand(41.0, "C2"),
        GradeBand(33.0, "D"),
        GradeBand(21.0, "E1"),
        GradeBand(0.0, "E2"),
    )

    fun parts(components: String?): List<MarksPart> {
        if (components.isNullOrBlank()) return emptyList()
        // Malformed JSON yields no components rather than throwing; entries with blank names or
        // non-positive maximums are dropped, then at most MAX_PARTS are kept.
        return runCatching { json.decodeFromString(partsSer, components) }.getOrElse { emptyList() }
            .filter { it.name.isNotBlank() && it.maxMarks > 0 }
            .take(MAX_PARTS)
    }

    /**
     * An empty list is stored as null, not as "[]".
     */
    fun encodeParts(parts: List<MarksPart>): String? =
        if (parts.isEmpty()) null else json.encodeToString(partsSer, parts)

    /** Per-component marks aligned by position to [parts]; null = not yet entered/missing. */
    fun marks(componentMarks: String?, size: Int): List<Double?> {
        val stored = if (componentMarks.isNullOrBlank()) emptyList()
        else runCatching { json.decodeFromString(marksSer, componentMarks) }.getOrElse { emptyList() }
        // Pads with null or truncates to size, e.g. stored [12.0, null] with size 3 gives [12.0,
        // null, null].
        return List(size) { i -> stored.getOrNull(i) }
    }

    /**
     * All-null or empty marks are stored as null, so nothing counts as entered.
     */
    fun encodeMarks(marks: List<Double?>): String? =
        if (marks.all { it == null }) null else json.encodeToString(marksSer, marks)

    /** Indices of components without a mark; empty when no marks are stored or there are no components. */
    fun missing(components: String?, componentMarks: String?): List<Int> {
        // With no stored marks, nothing is reported missing even when components exist.
        if (componentMarks.isNullOrBlank()) return emptyList()
        val ps = parts(components)
        if (ps.isEmpty()) return emptyList()
        return marks(componentMarks, ps.size).withIndex().filter { it.value == null }.map { it.index }
    }

    /** Sum of entered components (null treated as 0). */
    fun total(marks: List<Double?>): Double = marks.fold(0.0) { acc, m -> acc + (m ?: 0.0) }

    /** Label of the highest band in [scale] whose minimum the percentage reaches. */
    fun grade(percent: Double, scale: List<GradeBand>): String? =
        scale.sortedByDescending { it.minPercent }.firstOrNull { percent + 1e-9 >= it.minPercent }?.label

    /**
     * Grade a [marks] total against its [max] via the percentage-of-max rule. Returns null for
     * a non-positive max.
     */
    fun grade(marks: Double, max: Double, scale: List<GradeBand>): String? =
        if (max <= 0) null else grade(marks * 100 / max, scale)
}
