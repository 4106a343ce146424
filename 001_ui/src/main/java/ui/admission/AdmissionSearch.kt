package ui.admission

import data.network.dto.AdmissionFormDto

object AdmissionSearch {
    /**
     * Name match is case-insensitive "contains"; phone input (≥ 3 digits typed)
     * matches if either phone contains those digits. Empty query shows all.
     */
    fun shown(forms: List<AdmissionFormDto>, query: String): List<AdmissionFormDto> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return forms
        // Separators are stripped, so "050-12" searches phones for "05012".
        val digits = trimmed.filter { it.isDigit() }
        // With fewer than three digits only names match, so a stray digit doesn't hit every phone.
        return forms.filter { f ->
            f.name.contains(trimmed, ignoreCase = true) ||
                (digits.length >= 3 &&
                    (f.mobileT.contains(digits) || f.mobileW?.contains(digits) == true))
        }
    }
}
