package ui.kit

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

/** Parent data marking a child that spans the full row. */
internal object WideSpan : ParentDataModifier {
    /**
     * Any outer parent data is dropped; the marker alone flags the child.
     */
    override fun Density.modifyParentData(parentData: Any?): WideSpan = WideSpan
}
