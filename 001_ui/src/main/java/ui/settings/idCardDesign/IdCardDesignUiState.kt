package ui.settings.idCardDesign

import data.domain.model.Staff
import data.domain.useCaseModel.BatchListItem
import ui.student.repository.model.StudentSearchItem
import utils.IdCardDesign
import utils.documentHelper.IdCardOptions

/**
 * Screen state for the ID card maker; it starts with isLoading true and empty lists. previews is
 * keyed by previewKey, so a change of design, side, roster or options looks up a different entry.
 */
data class IdCardDesignUiState(
    val selectedDesign: IdCardDesign = IdCardDesign.DEFAULT,
    val who: IdCardFor = IdCardFor.Students,
    val students: List<StudentSearchItem> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val batchIds: Set<Int> = emptySet(),
    val staff: List<Staff> = emptyList(),
    /** The current run, or null when none is active. */
    val run: IdCardRun? = null,
    /** Which document kind is generated. */
    val kind: IdCardKind = IdCardKind.IdCard,
    /** Opt-in for the kiosk QR card; off by default. */
    val qrCardOn: Boolean = false,
    val instituteName: String = "",
    val isLoading: Boolean = true,
    val pickedIds: Set<Int> = emptySet(),
    val options: IdCardOptions = IdCardOptions(),
    val previews: Map<String, ByteArray?> = emptyMap(),
)

/** The preview cache key — design + which side + who + the options hash. */
fun previewKey(
    design: IdCardDesign,
    back: Boolean,
    who: IdCardFor,
    o: IdCardOptions,
): String = "${design.name}|$back|${who.name}|${o.hashCode()}"
