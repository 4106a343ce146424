package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.core_add_new_profile
import lorriza.composeapp.generated.resources.ic_add_person
import ui.theme.LorrizaAppTheme

/**
 * Add-new-profile entry: a circular add icon followed by its label.
 */
val AddNewProfileContent: @Composable () -> Unit = {
    val addIcon = painterResource(Res.drawable.ic_add_person)
    val addIconContentDescription = stringResource(Res.string.add)
    val iconShape = Modifier.size(40.dp).background(
            color = LorrizaAppTheme.colors.primary.copy(0.1f),
            shape = CircleShape
        )

    Icon(
        painter = addIcon,
        contentDescription = addIconContentDescription,
        modifier = iconShape.padding(8.dp),
        tint = LorrizaAppTheme.colors.primary
    )

    Text(
        text = stringResource(Res.string.core_add_new_profile),
        modifier = Modifier.padding(start = 12.dp),
        style = LorrizaAppTheme.textStyles.semiBold.regular.copy(color = LorrizaAppTheme.colors.primary)
    ) }
