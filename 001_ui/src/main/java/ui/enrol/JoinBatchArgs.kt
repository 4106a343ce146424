package ui.enrol

import androidx.savedstate.SavedState
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.getParamExtractor

/**
 * Navigation args for the join-batch screen: a typed carrier that owns its own Bundle <-> nav-JSON
 * conversion, keeping the transport strings ("id", ...) and the encode/decode symmetric in one place.
 */
internal data class JoinBatchArgs(
    /** The student to enrol into a batch. */
    val studentId: Int,
    val batchStudentRelationId: Int? = null,
    val newAdmission: Boolean = false,
) {
    /**
     * The nav arguments as JSON — "id" always, the relation id only when present, and
     * "newAdmission" ONLY when set (an absent key reads as false in [fromBundle]).
     */
    fun toNavigationJson(): String {
        // Keys must match the ones fromBundle reads: "id", "batchStudentRelationId",
        // "newAdmission".
        return buildJsonObject {
            put("id", studentId)
            // Omitted when null, so fromBundle reads it back as null.
            batchStudentRelationId?.let { put("batchStudentRelationId", it) }
            // Written as 1, not a boolean, because fromBundle compares getIntOrNull to 1. A
            // missing key reads back as false.
            if (newAdmission) put("newAdmission", 1)
        }.toString()
    }

    companion object {
        /** Rebuild from the screen's arguments Bundle. */
        fun fromBundle(bundle: SavedState?): JoinBatchArgs {
            val extractor = bundle.getParamExtractor()
            return JoinBatchArgs(
                studentId = extractor.getRequiredInt("id"),
                batchStudentRelationId = extractor.getIntOrNull("batchStudentRelationId"),
                newAdmission = extractor.getIntOrNull("newAdmission") == 1,
            )
        }
    }
}
