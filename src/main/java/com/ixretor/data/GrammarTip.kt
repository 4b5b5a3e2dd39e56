package com.ixretor.data

/**
 * Pairs a wrong sentence with its correction, with the rule in Hindi and English.
 */
data class GrammarTip(
    val title: String,
    val wrongExample: String,
    val correctExample: String,
    val ruleHindi: String,
    val ruleEnglish: String
)
