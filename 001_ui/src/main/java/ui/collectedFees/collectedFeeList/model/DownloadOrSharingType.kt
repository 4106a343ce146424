/*
 * Five plain constants naming download or sharing choices, with no behavior attached.
 */
package ui.collectedFees.collectedFeeList.model

enum class DownloadOrSharingType {
    isCall, isDownload, isWhatsAppImage,isText, isWhatsAppText
}
