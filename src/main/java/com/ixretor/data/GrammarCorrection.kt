/*
 * With every default in place, GrammarCorrection() means no correction: hasCorrection is false and
 * every text field is empty.
 */
package com.ixretor.data

data class GrammarCorrection(
    val hasCorrection: Boolean = false,
    val originalSentence: String = "",
    val correctedSentence: String = "",
    val explanationHindi: String = "",
    val explanationEnglish: String = "",
    val naturalAlternative: String = "",
    val keyGrammarRule: String = ""
)
