package ui.kit

import ui.common.saveCachedPhoto
import utils.warningToast

/** Salva a foto de perfil no cache e avisa com [offline] se não conseguiu salvar. */
suspend fun savePhotoOrWarn(url: String, offline: String) {
    // A failed save only shows the warning; callers get no result to check.
    if (!saveCachedPhoto(url)) warningToast(offline)
}
