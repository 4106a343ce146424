package ui.common

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset

/**
 * A single straight stroke of the signature, between two [Offset]
 * coordinates.
 */
@Immutable
data class SignatureLine(val start: Offset, val end: Offset)
