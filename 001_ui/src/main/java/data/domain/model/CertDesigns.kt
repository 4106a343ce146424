package data.domain.model

/** Helpers for browsing the certificate-design catalog (ordering, filtering). */
object CertDesigns {
    /** Occasions a certificate can be for, in browse order. */
    val OCCASIONS = listOf(
        "Award", "Merit", "Completion", "Participation", "Appreciation",
        "Level/Grade", "Belt", "Attendance", "Event", "Best student",
        "Welcome/Admission"
    )

    /** Visual styles, in browse order. */
    val STYLES = listOf(
        "Premium-gold", "Formal", "Traditional", "Modern", "Colourful", "Kids", "Minimal"
    )

    /** Pseudo-label identifying the user's saved favourites. */
    const val FAVOURITES = "★"

    /**
     * Order designs for browsing: favourites first, then designs whose type matches
     * the institute's own type. Unless [allTypes] is set (or no type is known), only
     * designs of the own type plus favourites are kept.
     */
    fun ordered(
        all: List<CertDesign>,
        type: InstituteType?,
        favourites: List<String>,
        allTypes: Boolean
    ): List<CertDesign> {
        // Designs are matched by the enum constant's name, so a design's type string must spell it
        // exactly.
        val own = type?.name
        // Favourites of other types are kept so they still show when browsing the own type.
        val pool = if (allTypes || own == null) all
        else all.filter { it.type == own || it.id in favourites }
        // Booleans sort false first, so favourites lead and then own-type designs. The sort is
        // stable, so catalog order is kept within each group.
        return pool.sortedWith(
            compareBy<CertDesign> { it.id !in favourites }
                .thenBy { it.type != own }
        )
    }

    /**
     * Free-text + label filter.
     * Multi-word free text is AND-ed (e.g. "gold silver" matches a design containing
     * both, rather than only the literal phrase); [label] matches one of the design's
     * labels, or the [FAVOURITES] pseudo-label which matches user favourites.
     */
    fun filter(
        list: List<CertDesign>,
        query: String,
        label: String?,
        favourites: List<String>
    ): List<CertDesign> {
        val q = query.trim().lowercase()
        // Runs of spaces yield empty tokens, which every text contains, so they never exclude a
        // design.
        return list.filter { d ->
            (q.isEmpty() || q.split(" ").all { d.searchText().contains(it) }) &&
                (label == null || if (label == FAVOURITES) d.id in favourites
                                  else d.labels.contains(label))
        }
    }
}
