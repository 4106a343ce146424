/*
 * Turns each FeeType value into a localized label from the generated string resources.
 * stringResource is composable, so displayName can only be called during composition.
 */
package ui.fee.feeCommon

import androidx.compose.runtime.Composable
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.installment
import lorriza.composeapp.generated.resources.misc_fee_type_course_wise
import lorriza.composeapp.generated.resources.misc_fee_type_one_time
import lorriza.composeapp.generated.resources.misc_fee_type_quarterly
import lorriza.composeapp.generated.resources.monthly

@Composable
fun FeeType.displayName(): String = when (this) {
    FeeType.Monthly -> stringResource(Res.string.monthly)
    FeeType.CourseWise -> stringResource(Res.string.misc_fee_type_course_wise)
    FeeType.OneTime -> stringResource(Res.string.misc_fee_type_one_time)
    FeeType.Quarterly -> stringResource(Res.string.misc_fee_type_quarterly)
    FeeType.Installment -> stringResource(Res.string.installment)
}
