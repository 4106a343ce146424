package data.domain.model

import kotlinx.serialization.Serializable

/**
 * One certificate design: page colours, text boxes, image slots and the
 * localized titles used for display and search.
 */
@Serializable
data class CertDesign(
    val id: String = "",
    val type: String = "",
    val name: String = "",

    // ── Search surface ──────────────────────────────────────────────────────
    val labels: List<String> = emptyList(),
    val kind: String = "award",
    val titleEn: String = "",
    val titleHi: String = "",
    val titleGu: String = "",

    // ── Fonts ────────────────────────────────────────────────────────────────
    val fonts: String = "T11",

    // ── Page ─────────────────────────────────────────────────────────────────
    val paper: String = "#FFFFFF",
    val accent: String = "#555555",
    val ink: String = "#222222",
    val dark: Boolean = false,

    // ── Boxes ────────────────────────────────────────────────────────────────
    val main: CertBox = CertBox(160, 140, 803, 420),
    val left: CertBox? = null,
    val right: CertBox? = null,

    // ── Image slots ─────────────────────────────────────────────────────────
    val bg: String = "",
    val bgThumb: String = "",

    // ── Preview images ──────────────────────────────────────────────────────
    val sample: String = "",
    val sampleThumb: String = "",

    // ── Behaviour ────────────────────────────────────────────────────────────
    val inkSaver: Boolean = false,
) {
    /**
     * Only "hi" and "gu" pick a localized title, and each falls back to titleEn when its own title
     * is blank or whitespace-only. For example, "hi" with titleHi of "  " returns titleEn. Any
     * other code, including unknown ones, returns titleEn as is, so the result is blank whenever
     * titleEn is blank.
     */
    fun title(lang: String): String = when (lang) {
        "hi" -> titleHi.ifBlank { titleEn }
        "gu" -> titleGu.ifBlank { titleEn }
        else -> titleEn
    }

    /** Searchable blob: name, every title, type, then every label, lowercased. */
    fun searchText(): String =
        (listOf(name, titleEn, titleHi, titleGu, type) + labels).joinToString(" ").lowercase()
}
