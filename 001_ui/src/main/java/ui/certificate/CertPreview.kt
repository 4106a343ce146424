/*
 * Fixed set of three preview states, declared as Making, Ready, Failed.
 */
package ui.certificate

enum class CertPreview { Making, Ready, Failed }
