package ui.notices.composer

import ui.notices.common.NoticeCategory

/**
 * Forwards each picked category unchanged to the composer interactor's pickCategory method.
 */
internal class PickCategoryAction(
    private val receiver: NoticeComposerInterActor
) : (NoticeCategory) -> Unit {
    override fun invoke(category: NoticeCategory) {
        receiver.pickCategory(category)
    }
}
