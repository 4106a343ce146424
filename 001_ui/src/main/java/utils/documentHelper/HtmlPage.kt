/*
 * Shared constants for the generated HTML: blue and red hex colors, a CSS font stack that covers
 * many scripts and falls back to sans-serif, and placeholder image URLs for boy and girl photos.
 */
package utils.documentHelper

const val PRIMARY_BLUE = "#3692fc"
const val SECONDARY_BLUE = "#C3DFFF"

const val PRIMARY_RED = "#ED4055"
const val SECONDARY_RED = "#F6A0AA"

const val MULTI_SCRIPT_FONT_STACK = "'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif"

const val boyPlaceHolder = "https://firebasestorage.googleapis.com/v0/b/modify-me.appspot.com/o/UsefulImages%2Fboy.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
const val girlPlaceHolder = "https://firebasestorage.googleapis.com/v0/b/modify-me.appspot.com/o/UsefulImages%2Fgirl.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
