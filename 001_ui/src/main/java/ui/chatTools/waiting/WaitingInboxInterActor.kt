/*
 * Declares the two actions the waiting inbox screen can trigger: reloading the list and opening
 * one chat.
 */
package ui.chatTools.waiting

import data.network.dto.WaitingChatDto
import utils.BaseInterActor

interface WaitingInboxInterActor : BaseInterActor {
  fun refresh()
  fun open(item: WaitingChatDto)
}
