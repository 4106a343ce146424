package ui.notices.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Announcement
import data.network.dto.NoticeDetailDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_acknowledge
import lorriza.composeapp.generated.resources.notices_acknowledged
import lorriza.composeapp.generated.resources.notices_expired
import lorriza.composeapp.generated.resources.notices_maybe
import lorriza.composeapp.generated.resources.notices_open_attachment
import lorriza.composeapp.generated.resources.notices_pay_fees
import lorriza.composeapp.generated.resources.notices_rsvp_no
import lorriza.composeapp.generated.resources.notices_rsvp_yes
import ui.common.AppCard
import ui.common.NetworkImage
import ui.kit.KitChip
import ui.theme.LorrizaAppTheme
import utils.ATTACHMENT_FILE_BASE_URL
import utils.toRelativeTimeString

/**
 * A notice as a student sees it: its category, title and message, its image and attachment (both
 * open through [onCtaClick] with their url), and the student's actions: acknowledge when the
 * notice asks for it, the RSVP for an event that takes one, and paying fees on a fee notice while
 * something is due. An expired notice shows the word and no actions.
 */
@Composable
fun SmartNoticeCard(
    item: Announcement,
    detail: NoticeDetailDto,
    actions: NoticeStudentActions,
    onCtaClick: (String) -> Unit,
) {
    val category = NoticeCategory.of(detail.category)
    val expired = detail.isExpired()
    AppCard(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("${category.emoji} ${stringResource(category.label)}", color = category.accent, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
            Text(item.title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            Text(item.message, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
            item.imageFileId?.let { id ->
                val url = ATTACHMENT_FILE_BASE_URL + id
                NetworkImage(Modifier.fillMaxWidth().height(180.dp).clickable { onCtaClick(url) }, url)
            }
            detail.attachmentFileId?.let { id ->
                Text(
                    detail.attachmentName ?: stringResource(Res.string.notices_open_attachment),
                    Modifier.clickable { onCtaClick(ATTACHMENT_FILE_BASE_URL + id) },
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
            }
            if (expired) {
                Text(stringResource(Res.string.notices_expired), color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.medium.extraSmall)
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val mine = actions.mine
                    if (detail.requireAck) {
                        if (mine?.ack == true) KitChip(stringResource(Res.string.notices_acknowledged), true) {}
                        else KitChip(stringResource(Res.string.notices_acknowledge), false) { if (!actions.isBusy) actions.onAck() }
                    }
                    if (detail.details?.rsvp == true) {
                        listOf("yes" to Res.string.notices_rsvp_yes, "no" to Res.string.notices_rsvp_no, "maybe" to Res.string.notices_maybe).forEach { (value, label) ->
                            KitChip(stringResource(label), mine?.rsvp == value) { if (!actions.isBusy) actions.onRsvp(value) }
                        }
                    }
                    val due = actions.payableDue
                    if (category == NoticeCategory.FEE && due != null && due > 0) {
                        KitChip(stringResource(Res.string.notices_pay_fees), false, onClick = actions.onPayFees)
                    }
                }
            }
            Text(item.createdAt.toRelativeTimeString(), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
    }
}
