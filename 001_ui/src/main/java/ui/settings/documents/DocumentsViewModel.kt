package ui.settings.documents

import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptStyle

/**
 * Stable key for a (family, design, visibility, footer) configuration; previews are
 * cached per key. The family is part of the key, so each family gets its own preview.
 */
fun previewKey(style: ReceiptStyle, family: DesignFamily = DesignFamily.Classic): String =
    "${family}|${style.design}|${style.showDues}|${style.showLogo}|" +
            "${style.showSignature}|${style.footerNote.trim()}"
