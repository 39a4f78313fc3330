/*
 * Holds one information page as a plain title and content pair.
 */
package info

data class InfoPage(
    val title: String,
    val content: String
)
