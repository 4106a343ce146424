/*
 * Picks what the institute step of sign-in shows from the lookup state passed in, and supplies the
 * icon for sign-in link rows. The found flag is checked first, then the branch count with phase,
 * and the code field is the fallback.
 */
package ui.startUp.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_login_finding
import ui.kit.KitIconSquare
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// Content of InstituteCodeOrCard's AnimatedContent, keyed on whether the institute was found:
// the institute card, a branch chooser, or the code field with a lookup indicator.
@Composable
private fun AnimatedContentScope.instituteCodeOrCardContent(
    name: String,
    address: String,
    image: String,
    branches: List<InstituteBranch>,
    onCodeChange: (String) -> Unit,
    phase: Int,
    code: String,
    codeError: String?,
    shake: Int,
    found: Boolean,
) {
    // Found wins over branch count and phase, so the card shows even while phase is 1.
    if (found) {
        // The change action is offered only with two or more branches; using it hands an empty
        // code back through onCodeChange.
        InstituteCard(
            name = name,
            address = address,
            image = image,
            changeBranch = branches.size > 1,
            onChange = { onCodeChange("") },
        )
    } else if (branches.size > 1 && phase == 0) {
        // Needs at least two branches and phase 0. A picked branch goes through the same
        // onCodeChange callback as typed input.
        BranchChooser(branches = branches, onPick = onCodeChange)
    } else {
        // Reached with zero or one branch, or with any phase other than 0. For example, three
        // branches at phase 1 land here.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            InstituteCodeField(value = code, error = codeError, shake = shake, onChange = onCodeChange)
            // Only phase 1 adds the spinner and its finding text below the field. Any other phase
            // shows the field alone.
            if (phase == 1) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = LorrizaAppTheme.colors.primary,
                        strokeWidth = 2.dp,
                    )
                    Text(
                        text = stringResource(Res.string.st_login_finding),
                        modifier = Modifier.padding(start = 10.dp),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
            }
        }
    }
}


/** Leading tinted icon square of a sign-in link row. */
@Composable
private fun signInLinkRowIcon(
    icon: ImageVector,
    tint: KitTint,
) {
    KitIconSquare(icon, tint)
}
