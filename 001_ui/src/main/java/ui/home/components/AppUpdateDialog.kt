/*
 * Shows an update prompt in a dialog with a header image, the current, minimum and latest
 * versions, a short change summary and action buttons. The isCompulsory flag shapes the whole
 * flow. When it is true, dismiss requests are swallowed, the later button is hidden and a warning
 * line appears, so onConfirm is the only exit the dialog itself offers. When it is false, both the
 * dismiss request and the later button call onDismiss. The optional onWhatsNewClick adds a link
 * button only when it is non-null.
 */
package ui.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.current_version
import lorriza.composeapp.generated.resources.ic_updateimage
import lorriza.composeapp.generated.resources.later
import lorriza.composeapp.generated.resources.latest_version
import lorriza.composeapp.generated.resources.minimum_version
import lorriza.composeapp.generated.resources.new_update
import lorriza.composeapp.generated.resources.see_new_features
import lorriza.composeapp.generated.resources.update_now
import lorriza.composeapp.generated.resources.update_warning
import lorriza.composeapp.generated.resources.whats_new
import ui.common.BaseDialogView
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.medium
import ui.theme.primary
import utils.p_Sm
import utils.p_t_Sm

/**
 * Each version value is appended straight after its label string with no separator, so any spacing
 * must come from the resource text. For example, a label "Current: " with version 12 renders
 * "Current: 12". The callbacks default to empty lambdas, so omitting onConfirm leaves the update
 * button doing nothing.
 */
@Composable
fun AppUpdateDialog(
    version: Int,
    latestVersion: String,
    firstDetail: String,
    minVersion: Int,
    isCompulsory:Boolean,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onWhatsNewClick:(()->Unit)?=null
) {

    // Any dismiss request that BaseDialogView forwards still reaches this lambda. For a compulsory
    // update it does nothing, so the dialog stays open until the caller removes it.
    val onDismissAction={
        if(!isCompulsory){
            onDismiss()
        }
    }
    // Zero inner padding lets the header image span the full dialog width, while the text column
    // below adds its own spacing through p_Sm.
    BaseDialogView(innerPadding = PaddingValues(0.dp), onDismissRequest = onDismissAction) {

        // Only the top corners are rounded, so the image's lower edge meets the text column below
        // it squarely.
        Image(
            painter = painterResource(Res.drawable.ic_updateimage),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart =12.dp, topEnd = 12.dp)),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier.p_Sm(),verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.p_Sm(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(Res.string.new_update),
                    maxLines = 1,
                    style=LorrizaAppTheme.textStyles.medium.regular.dark
                )
                // The weighted spacer takes all leftover width, which pins the title to the start
                // and the version text to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "${stringResource(Res.string.current_version)}${version}",
                    maxLines = 1,
                    style=LorrizaAppTheme.textStyles.thin.small.primary
                )
            }

            Row(
                modifier = Modifier.p_Sm(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${stringResource(Res.string.minimum_version)}${minVersion}",
                    style=LorrizaAppTheme.textStyles.thin.small.medium
                )
                // The same spacer pattern places the minimum version at the start and the latest
                // version at the end of this row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "${stringResource(Res.string.latest_version)}${latestVersion}",
                    style=LorrizaAppTheme.textStyles.thin.small.medium
                )
            }


            Spacer(Modifier.height(12.dp))
            Text(text= stringResource(Res.string.whats_new), modifier = Modifier.p_Sm()
                , color = LorrizaAppTheme.colors.textColorMedium, maxLines = 1, style = LorrizaAppTheme.textStyles.medium.small)
            Column(
                modifier = Modifier.p_Sm(),verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ){
                Text(text= firstDetail, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.thin.small)
                // The link button is composed only when a callback is supplied. Passing null
                // removes it entirely rather than showing an inactive button.
                onWhatsNewClick?.let {
                    TextButton(onClick = it, modifier = Modifier.p_t_Sm(), content = {
                        Text(text= stringResource(Res.string.see_new_features), style = LorrizaAppTheme.textStyles.thin.small.dark)
                    } )
                }
                // The warning appears under exactly the same condition that hides the later
                // button, so the user sees why no way out is offered.
                if(isCompulsory){
                    Text(
                        text= stringResource(Res.string.update_warning),
                        modifier = Modifier.p_t_Sm(),
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.thin.small
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {


                // Both buttons use weight(1f), so two buttons split the row evenly. When the
                // update is compulsory, the update button alone takes the full width.
                LorrizaFilledButton(
                    modifier = Modifier.fillMaxWidth().weight(1f).p_Sm()
                    ,
                    text = stringResource(Res.string.update_now),
                    onClick = onConfirm
                )
                if(!isCompulsory){
                    // Calling onDismiss directly matches onDismissAction here, because this branch
                    // runs only when isCompulsory is false.
                    LorrizaBorderedButton(
                        modifier = Modifier.fillMaxWidth().weight(1f).p_Sm(),
                        text = stringResource(Res.string.later),
                        onClick = {
                            onDismiss()
                        }
                    )
                }

            }

        }

    }

}
