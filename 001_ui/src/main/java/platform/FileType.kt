package platform

/** Supported file types. */
enum class FileType { PNG, PDF, XLSX }
