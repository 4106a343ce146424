package repository

import data.network.dto.DoubtDto

/** As [doubtsInboxIdentity], for the student's own doubts. */
internal val myDoubtsIdentity: suspend (List<DoubtDto>) -> List<DoubtDto> = { it }
