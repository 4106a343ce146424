/*
 * Supplies the dropdown lists for the fee payments form and builds a RazorpayForm from values
 * cached in SharePref. Business type labels and values are parallel lists, so a dropdown index
 * selects the stored value at the same position. The state dropdown puts a placeholder first, so
 * index 0 means nothing is chosen.
 */
package ui.settings.feePayments

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import repository.RouteRequirementDto
import data.domain.model.BankInfo
import data.domain.model.FeatureConfig
import data.network.dto.RazorpayAccountDataDto
import utils.SharePref

val BUSINESS_TYPE_LABELS = listOf(
    "Select Business Type",
    "Individual",
    "Proprietorship",
    "Partnership",
    "Private Limited",
    "Public Limited",
    "LLP",
    "Trust",
    "Society",
    "NGO",
    "Not Yet Registered"
)

/**
 * These values line up index by index with BUSINESS_TYPE_LABELS. The empty entry pairs with the
 * placeholder label, and a saved "llp" maps back to index 6.
 */
val BUSINESS_TYPE_VALUES = listOf(
    "",
    "individual",
    "proprietorship",
    "partnership",
    "private_limited",
    "public_limited",
    "llp",
    "trust",
    "society",
    "ngo",
    "not_yet_registered"
)

val INDIAN_STATES = listOf(
    "Andaman and Nicobar Islands",
    "Andhra Pradesh",
    "Arunachal Pradesh",
    "Assam",
    "Bihar",
    "Chandigarh",
    "Chhattisgarh",
    "Dadra and Nagar Haveli and Daman and Diu",
    "Delhi",
    "Goa",
    "Gujarat",
    "Haryana",
    "Himachal Pradesh",
    "Jammu and Kashmir",
    "Jharkhand",
    "Karnataka",
    "Kerala",
    "Ladakh",
    "Lakshadweep",
    "Madhya Pradesh",
    "Maharashtra",
    "Manipur",
    "Meghalaya",
    "Mizoram",
    "Nagaland",
    "Odisha",
    "Puducherry",
    "Punjab",
    "Rajasthan",
    "Sikkim",
    "Tamil Nadu",
    "Telangana",
    "Tripura",
    "Uttar Pradesh",
    "Uttarakhand",
    "West Bengal"
)

/**
 * The placeholder shifts every state down by one, so "Assam" is index 3 in INDIAN_STATES but index
 * 4 here.
 */
val INDIAN_STATES_DROPDOWN = listOf("Select State") + INDIAN_STATES

/**
 * Each field takes the saved account data first, then bank info, then an empty string. An
 * unrecognised business type or state makes indexOf return -1, which takeIf turns into index 0.
 */
fun razorpayFormFrom(sharePref: SharePref): RazorpayForm {
    val ac = sharePref.razorpayAccountData
    val bank = sharePref.bankInfo
    // A missing feature config leaves online payment off with bearer "admin". An empty linked
    // account id becomes null. Missing requirements JSON gives an empty list, and unknown keys are
    // ignored while decoding.
    return RazorpayForm(
        onlinePaymentEnabled = sharePref.featureConfig?.onlinePaymentEnabled ?: false,
        bearerType = sharePref.featureConfig?.onlinePaymentBearerType ?: "admin",
        legalBusinessName = ac?.legalBusinessName ?: bank?.accountHolderName ?: "",
        selectedBusinessTypeIndex = ac?.businessType?.let { BUSINESS_TYPE_VALUES.indexOf(it) }
            ?.takeIf { it >= 0 } ?: 0,
        contactName = ac?.contactName ?: bank?.accountHolderName ?: "",
        accountHolderName = ac?.accountHolderName ?:
            bank?.accountHolderName ?:
            ac?.contactName ?: "",
        email = ac?.email ?: "",
        phone = ac?.phone ?: "",
        pan = ac?.pan ?: "",
        city = ac?.city ?: "",
        state = ac?.state ?: "",
        selectedStateIndex = ac?.state?.let { INDIAN_STATES_DROPDOWN.indexOf(it) }
            ?.takeIf { it >= 0 } ?: 0,
        postalCode = ac?.postalCode ?: "",
        accountNumber = ac?.accountNumber ?: bank?.accountNumber ?: "",
        ifsc = ac?.ifsc ?: bank?.ifscCode ?: "",
        gst = ac?.gst ?: "",
        linkedAccountId = sharePref.razorpayLinkedAccountId?.takeIf { it.isNotEmpty() },
        accountStatus = sharePref.razorpayAccountStatus,
        activationStatus = sharePref.razorpayActivationStatus,
        requirements = sharePref.razorpayRequirements
            ?.let { Json { ignoreUnknownKeys = true }.decodeFromJsonElement(ListSerializer(RouteRequirementDto.serializer()), it) }.orEmpty()
    )
}
