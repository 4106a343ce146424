/*
 * Shows a toast as a bordered, rounded row pinned to the bottom center of a full-screen layer,
 * with an icon and message tinted by the toast type. The three top-level helpers each build a
 * ToastData with a fixed type and hand it to Toast.show. ToastView reads only the type and message
 * fields.
 */
package platform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_close
import lorriza.composeapp.generated.resources.ic_doc_with_shield
import lorriza.composeapp.generated.resources.ic_done
import lorriza.composeapp.generated.resources.ic_folder_with_caution
import ui.theme.LorrizaAppTheme
import utils.mediumShape
import utils.p_Md
import utils.p_b_Lg
import utils.p_s_Sm
import utils.lorrizaBorder

@Composable
fun ToastView(toastData: ToastData) {

    // The destructured when must cover every ToastType, and it picks one icon and one color that
    // tints both the icon and the text; for example, Warning gives the caution-folder icon in the
    // leave-status color.
    val (icon, contentColor) = when (toastData.type) {
        ToastType.Error -> Pair(Res.drawable.ic_close, LorrizaAppTheme.colors.error)
        ToastType.Success -> Pair(Res.drawable.ic_done, LorrizaAppTheme.colors.attendanceStatusPresent)
        ToastType.Info -> Pair(Res.drawable.ic_doc_with_shield, LorrizaAppTheme.colors.primary)
        ToastType.Warning -> Pair(Res.drawable.ic_folder_with_caution, LorrizaAppTheme.colors.attendanceStatusLeave)
    }
    // fillMaxSize gives the row a full-screen parent to align against at the bottom center, and
    // zIndex(100f) draws this box above siblings in the same parent that have a lower zIndex.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(100f)
    ) {
        // Modifier order matters: p_b_Lg comes before lorrizaBorder and background, so it stays
        // outside the drawn box, while p_Md comes after and pads inside it.
        Row(
            modifier = Modifier
                .p_b_Lg()
                .lorrizaBorder()
                .background(
                    color = LorrizaAppTheme.colors.background,
                    shape = mediumShape
                )
                .p_Md()
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because contentDescription is null, only the text carries the message for
            // accessibility.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(LorrizaAppTheme.dimensions.smallIconSize),
                tint = contentColor
            )
            Text(
                text = toastData.message,
                style = LorrizaAppTheme.textStyles.normal.regular.copy(
                    color = contentColor
                ),
                modifier = Modifier
                    .p_s_Sm()
            )
        }
    }
}




/**
 * Only a null message falls back to the default text, so an empty string still yields a toast with
 * empty text.
 */
fun successToast(message: String?) {
    val toastData = ToastData(
        type = ToastType.Success,
        message = message ?: "Success"
    )

    Toast.show(toastData)
}
/**
 * A null message becomes "Something went wrong".
 */
fun errorToast(message: String?) {
    val toastData = ToastData(
        type = ToastType.Error,
        message = message ?: "Something went wrong"
    )

    Toast.show(
        toastData
    )
}
/**
 * A null message becomes "Something happened".
 */
fun warningToast(message: String?) {
    val toastData = ToastData(
        type = ToastType.Warning,
        message = message ?: "Something happened"
    )

    Toast.show(toastData)
}
