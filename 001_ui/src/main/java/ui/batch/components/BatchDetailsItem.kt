/*
 * Draws one staff entry as a full-width clickable row: a 40 dp profile image, then the name above
 * the position. Tapping anywhere on the row calls onClickPress; the composable keeps no state and
 * only reads the given StaffListItem.
 */
package ui.batch.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import data.domain.useCaseModel.StaffListItem

import ui.common.ProfileImage
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.medium

import utils.p_Es
import utils.p_Sm
import utils.p_s_Md
import utils.p_t_Es

@Composable
fun StaffListItem(
    staff: StaffListItem,
    onClickPress: () -> Unit
){
    Column( verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start){
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClickPress)
                .p_Es(), Arrangement.Start,Alignment.CenterVertically) {
            ProfileImage(Modifier.p_Sm().size(40.dp), staff.pic, staff.gender)
            Column(
                modifier = Modifier.p_s_Md(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(text = staff.name, style = LorrizaAppTheme.textStyles.normal.regular.dark)

                Text(
                    text = "${ staff.position }",
                    modifier = Modifier.p_t_Es(),
                    style = LorrizaAppTheme.textStyles.light.extraSmall.medium,
                )
            }
        }
    }
}
