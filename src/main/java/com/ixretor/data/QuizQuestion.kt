package com.ixretor.data

/**
 * correctIndex is a position in options, valid from 0 until options.size.
 */
data class QuizQuestion(
    val id: Int,
    val incorrectSentence: String,
    val options: List<String>,
    val correctIndex: Int,
    val explanationHindi: String,
    val explanationEnglish: String
)
