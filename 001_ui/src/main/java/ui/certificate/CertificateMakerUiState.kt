/*
 * Holds the certificate maker screen state: students and groups, customization choices, the
 * current student index with preview output, and loaded designs and numbers; two getters derive
 * the chosen design and current student.
 */
package ui.certificate

import data.domain.model.CertDesign
import data.domain.model.Certificates
import data.domain.model.InstituteType
import data.domain.model.Student

/** The whole maker screen state. */
data class CertificateMakerUiState(
    val students: List<Student> = emptyList(),
    val candidates: List<Student> = emptyList(),
    val group: String = "",
    val groups: List<CertGroup> = emptyList(),

    // customize
    val type: InstituteType? = null,
    val kinds: List<String> = Certificates.kindsFor(null),
    val kind: String = "completed",
    val forLine: String = "",
    val design: String = "classic",
    val title: String = "",
    val lang: String = "en",
    val signatures: List<String> = emptyList(),
    val prefix: String = "C",
    val date: String = "",
    val showInApp: Boolean = true,

    // current student + output
    val index: Int = 0,
    val sheet: String? = null,
    val preview: ByteArray? = null,
    val previewState: CertPreview = CertPreview.Making,
    val isMaking: Boolean = false,

    val designs: List<CertDesign> = emptyList(),
    val numbers: Map<Int, String> = emptyMap(),
    val numbersFor: String = "",
) {
    /**
     * Null until a design whose id equals design is loaded.
     */
    val art: CertDesign? get() = designs.firstOrNull { it.id == design }
    /**
     * Clamps a stale index into range: with 3 students, index 5 picks the third; with none,
     * getOrNull(0) returns null.
     */
    val current: Student? get() = students.getOrNull(index.coerceIn(0, (students.size - 1).coerceAtLeast(0)))
}
