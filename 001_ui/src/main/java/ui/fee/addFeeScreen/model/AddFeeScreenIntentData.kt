/*
 * Turns the add-fee screen's saved-state arguments into a typed value; only "id" is required, and
 * the other fields fall back to defaults.
 */
package ui.fee.addFeeScreen.model

import androidx.savedstate.SavedState
import utils.paramExtractor

data class AddFeeScreenIntentData(
    val studentId: Int,
    val batchStudentRelationId: Int,
    val feeReceiptId: Int? = null,
    val viaUpi: Boolean = false
) {
    companion object{
        /**
         * The relation id defaults to 0, the receipt id may come back null, and viaUpi is false
         * unless the flag is 1.
         */
        fun fromBundle(bundle: SavedState?): AddFeeScreenIntentData {
            val paramExtractor = bundle.paramExtractor
            return AddFeeScreenIntentData(
                studentId = paramExtractor.getRequiredInt("id"),
                batchStudentRelationId = paramExtractor.getInt("batchStudentRelationId", 0),
                feeReceiptId = paramExtractor.getIntOrNull("feeReceiptId"),
                // "viaUpi" is passed as an int flag, 1 meaning true
                viaUpi = paramExtractor.getInt("viaUpi", 0) == 1
            )
        }
    }
}
