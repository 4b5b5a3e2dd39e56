/*
 * Immutable record of one vocabulary entry; all seven fields are non-null strings.
 */
package com.ixretor.data

data class VocabularyWord(
    val word: String,
    val phonetic: String,
    val partOfSpeech: String,
    val hindiMeaning: String,
    val englishMeaning: String,
    val exampleSentence: String,
    val exampleHindi: String
)
