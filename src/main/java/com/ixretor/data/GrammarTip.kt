/*
 * Pairs an incorrect form with its correct form, explained bilingually.
 */
package com.ixretor.data

data class GrammarTip(
    val title: String,
    val incorrectForm: String,
    val correctForm: String,
    val hindiExplanation: String,
    val englishExplanation: String
)
