/*
 * Holds the text of each outgoing message kind as a fixed template with capitalised placeholder
 * tokens such as STUDENT_NAME, BATCH_NAME, DATE and AMOUNT, wrapped in asterisk and underscore
 * markers for emphasis. The companion object builds a complete default set, so callers can start
 * from it and swap single fields with the data class copy.
 */
package data.domain.model

/**
 * Every field except appLogin is required, so a caller building templates by hand must supply all
 * seven texts; leaving out appLogin falls back to DEFAULT_APP_LOGIN.
 */
data class MessageTemplate(
    val registration: String,
    val feeReminder: String,
    val feeReceipt: String,
    val attendance: String,
    val exam: String,
    val enquiry: String,
    val birthday: String,
    val appLogin: String = DEFAULT_APP_LOGIN,
) {
    companion object {
        /**
         * Each body line starts at column zero, so trimIndent strips no indentation here; it only
         * drops the blank first line and the whitespace-only closing line, leaving the text
         * starting at the phone emoji and ending after the PASSWORD line.
         */
        val DEFAULT_APP_LOGIN = """
📱 *INSTITUTE_NAME app*
Hello STUDENT_NAME,

1️⃣ Install the app
Android: ANDROID_LINK
iPhone: IOS_LINK

2️⃣ Tap *Student / Parent* and enter
Institute code: *INSTITUTE_CODE*
Password: *PASSWORD*
        """.trimIndent()

        /**
         * Returns a new instance on each call, built from the same literals, and reuses the shared
         * app-login text rather than a second copy; in the exam text, MARKS_PARTS alone among the
         * tokens carries no asterisks.
         */
        fun getDefaultTemplate() = MessageTemplate(
            registration = """
**📚 Student Registration 📚**
━━━━━━━━━━━━━━━━━━━
👤 **Student Name:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*
📅 **Registration Date:** *DATE*

🎉 *Welcome to INSTITUTE_NAME!* 🎉
🏆 _We are excited to have you on board!_ 🏆

📞 **Contact:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            feeReminder = """
**⚠ Due Fee Reminder ⚠**
━━━━━━━━━━━━━━━━━━━
👤 **Student Name:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*
💸 **Due Amount:** *AMOUNT*
📅 **Due Date:** *DUE_DATE*

📢 *Kindly clear your pending fees to avoid any inconvenience.*
🌟 _We appreciate your prompt payment._

🏢 **_INSTITUTE_NAME_**
📞 **Contact:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            feeReceipt = """
**📝 Fee Receipt 📝**
━━━━━━━━━━━━━━━━━━━
💳 **_Payment Successful!_** ✅
━━━━━━━━━━━━━━━━━━━

💰 **Fees Paid:** *AMOUNT*
👤 **Received From:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*
📅 **Date:** *DATE*

✨ *Thank You for Your Payment!* ✨
🏢 **_INSTITUTE_NAME_**
📞 **Contact:** 0000000000

━━━━━━━━━━━━━━━━━━━
✅ **Transaction Completed** ✅
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            attendance = """
**📞 Attendance Update 📞**
━━━━━━━━━━━━━━━━━━━
🎓 **Student:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*
📆 **Date:** *DATE*

📢 **Status:** *STATUS* 🟢/🔴

🏆 _Hard Work + Dedication = Success_ 🏆

— 🌿 **_INSTITUTE_NAME_**
📞 **Enquiry No.:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            exam = """
**📚 Exam Result Announcement 📚**
━━━━━━━━━━━━━━━━━━━
🎓 **Student:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*

📚 **Exam Topic:** ✨ *EXAM_TOPIC*
🎯 **Marks Obtained:** *MARKS* / *MAX_MARKS*
📝 **Marks by part:** MARKS_PARTS
🏅 **Grade:** *GRADE*
📅 **Date:** *DATE*

🏆 _Great job! Keep striving for excellence!_ 🏆

📞 **Contact:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            enquiry = """
**📢 New Enquiry Alert! 📢**
━━━━━━━━━━━━━━━━━━━
👤 **Student Name:** *STUDENT_NAME*
📚 **Batch:** *BATCH_NAME*
📅 **Enquiry Date:** *DATE*

🎓 _Hard Work + Dedication = Success_ 🎓

— 🌿 **_INSTITUTE_NAME_**
📞 **Enquiry No.:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),

            birthday = """
**🎂 Happy Birthday! 🎂**
━━━━━━━━━━━━━━━━━━━
🎉 **Dear STUDENT_NAME,**

🎈 *Wishing you a fantastic birthday filled with joy, laughter, and success!* 🎈

🏆 *May this year bring you happiness and achievements.*
🌟 *Keep learning and growing!*

🏢 **_INSTITUTE_NAME_**
📞 **Contact:** 0000000000
━━━━━━━━━━━━━━━━━━━
            """.trimIndent(),
            appLogin = DEFAULT_APP_LOGIN
        )
    }
}
