package ui.batch

/**
 * Pure rules for the batch form.
 */
object BatchFormRules {

    /** Removing a row: a NEW (unsaved) one is simply dropped from the draft;
     *  a SAVED one is toggled to/from "removed", so the removal can be
     *  undone. */
    fun remove(parts: List<BatchPart>, tempId: String): List<BatchPart> =
        parts.mapNotNull { p ->
            when {
                p.tempId != tempId -> p
                // A saved row is kept with its flag flipped, so removing it twice restores it.
                p.id != null -> p.copy(removed = !p.removed)
                else -> null
            }
        }
}
