/*
 * Lists the operating systems the app tells apart, with Other covering anything unrecognized.
 */
package com.jalletia.selnonor.platform

enum class OS {
    Windows, Mac, Linux, Other
}
