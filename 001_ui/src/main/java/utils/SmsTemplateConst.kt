/*
 * Lists, per SMS template kind, the placeholder keys it accepts as one comma-separated string;
 * each listed key has a same-named field in SmsSampleData.
 */
package utils

object SmsTemplateConst {

    // Placeholder keys available in each kind of SMS template
    object ReplaceableKeys {
        const val REGISTRATION = "STUDENT_NAME , DATE"
        const val FEE_REMINDER = "STUDENT_NAME , BATCH_NAME, DUE_DATE , DATE_START , DATE_END , AMOUNT , MONTH_NAME"
        const val FEE_RECEIPT =
            "STUDENT_NAME , RECEIPT_NO , BATCH_NAME , PAYMENT_DATE , PAYMENT_MODE , START_DATE , END_DATE , AMOUNT , MONTH_NAME"
        const val ATTENDANCE = "STUDENT_NAME , BATCH_NAME , DATE , STATUS"
        const val EXAM = "STUDENT_NAME , DATE , BATCH_NAME , MAX_MARKS , MARKS , MARKS_PARTS , GRADE , EXAM_TOPIC , REMARKS "
        const val ENQUIRY = "STUDENT_NAME "
        /**
         * BIRTHDAY holds the word NONE, not a key list, so splitting it on commas yields one
         * entry, NONE.
         */
        const val BIRTHDAY = "NONE"
        const val APP_LOGIN = "STUDENT_NAME , INSTITUTE_CODE , PASSWORD , ANDROID_LINK , IOS_LINK"
    }

}
