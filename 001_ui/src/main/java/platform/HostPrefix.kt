package platform

/**
 * The start of an outside host's address as the code names it: "https://", or "<standin.url>/" when the
 * `standin.url` setting points the hosts at the stand-in (the host then comes first in the path).
 */
fun hostPrefix(): String = System.getProperty("standin.url")?.let { "$it/" } ?: "https://"
