/*
 * Bundles an announcement id and title with the network-layer notice detail object.
 */
package ui.notices.student

import data.network.dto.NoticeDetailDto

data class HomeNotice(
    val announcementId: Int,
    val title: String,
    val detail: NoticeDetailDto,
)
