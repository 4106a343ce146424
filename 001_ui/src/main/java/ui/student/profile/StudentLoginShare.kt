/*
 * Builds a login-details message from the stored institute name and code, the institute's app
 * links, and the student's password and name. It then asks DocumentRepository to send that message
 * automatically as text and collects the result flow: a success shows a toast, a failure hands the
 * same message to sendMessage with the saved WhatsApp type, and loading states do nothing.
 */
package ui.student.profile

import data.domain.model.Student
import data.domain.model.WhatsApiData
import data.network.Status

import repository.DocumentRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_sent_wa_tool

import platform.sendMessage
import platform.toastRes
import platform.ToastType
import platform.LorrizaMessage

import utils.SharePref
import utils.adminData
import utils.instituteAndroidAppUrl
import utils.instituteIosAppUrl
import utils.loginDetailsMessage

/**
 * Sends the student's login details to their WhatsApp number, falling back to
 * opening a message when the automatic send fails.
 */
suspend fun sendStudentLogin(
    documentRepository: DocumentRepository,
    sharePref: SharePref,
    student: Student?
) {
    val adminData = sharePref.currentUser.adminData
    // A null student gives a null password and an empty name here.
    val myMessage = loginDetailsMessage(
        adminData?.instituteName,
        instituteAndroidAppUrl(sharePref.instituteCode),
        instituteIosAppUrl(sharePref.instituteCode),
        sharePref.instituteCode,
        student?.password,
        student?.name ?: ""
    )
    // Every plus sign is dropped from the number, so "+15551234" becomes "15551234", and a missing
    // mobile sends an empty number.
    documentRepository.attemptAutoSend(
        "text",
        listOf(
            WhatsApiData(
                number = (student?.mobileW ?: "").replace("+", ""),
                message = myMessage,
                htmlContent = null
            )
        )
    ).collect {
        when (it.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> toastRes(Res.string.uxf2_sent_wa_tool, ToastType.Success)
            Status.FAILURE -> {
                // Unlike the automatic send, this fallback keeps the number as stored, plus sign
                // included.
                sendMessage(
                    LorrizaMessage(
                        number = student?.mobileW ?: "",
                        message = myMessage
                    ), true,
                    sharePref.whatsAppType
                )
            }
        }
    }
}
