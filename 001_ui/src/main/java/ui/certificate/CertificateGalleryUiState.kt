package ui.certificate

import data.domain.model.CertDesign
import data.domain.model.CertDesigns
import data.domain.model.InstituteType

/**
 * Everything the gallery sheet shows: the loaded designs plus the
 * filters applied to them.
 */
data class CertificateGalleryUiState(
    val type: InstituteType? = null,
    val all: List<CertDesign> = emptyList(),   // every loaded design
    val query: String = "",
    val label: String? = null,       // one occasion/style chip at a time
    /** When true, designs of every institute type are shown, not only
     *  those matching [type]. */
    val allTypes: Boolean = false,
    /** Starred design names. */
    val favourites: List<String> = emptyList(),
    val current: String = "",        // the selected design
    /** Whether this institute may star designs. */
    val canStar: Boolean = false,
    val isLoading: Boolean = true,
    val failed: Boolean = false,
) {
    /** The set narrowed by type — or the whole catalogue in "All types" —
     *  ordered together with the user's starred designs. */
    val pool: List<CertDesign>
        get() = CertDesigns.ordered(all, type, favourites, allTypes)

    /**
     * Recomputed on every read: pool is rebuilt and filtered again each time, so read it into a
     * local when it is needed more than once.
     */
    val shown: List<CertDesign> get() = CertDesigns.filter(pool, query, label, favourites)

    /** How many more designs the current search and label chip would match
     *  across all types than in the type-narrowed gallery; 0 when all types
     *  are already shown or no type is set. */
    val otherTypesShown: Int
        get() = if (allTypes || type == null) 0
        else CertDesigns.filter(
            CertDesigns.ordered(all, type, favourites, allTypes = true), query, label, favourites
        ).size - shown.size

    /** Occasion/style chips — built from labels that actually occur in the
     *  current pool, so a chip never leads to an empty list. A ★ chip joins
     *  them once any design is starred. */
    val chips: List<String>
        get() {
            // A set, so a label carried by many designs still yields a single chip.
            val present = pool.flatMap { it.labels }.toSet()
            val favouritesChip = if (favourites.isNotEmpty()) listOf("★") else emptyList()
            // The ★ chip comes first, then chips follow the fixed OCCASIONS-then-STYLES order
            // rather than pool order; labels outside those lists get no chip.
            return favouritesChip +
                (CertDesigns.OCCASIONS + CertDesigns.STYLES).filter { it in present }
        }
}
