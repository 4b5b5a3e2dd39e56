package com.ixretor.data

/**
 * correctAnswerIndex is a position in options, valid from 0 until options.size.
 */
data class QuizQuestion(
    val id: Int,
    val question: String,
    val options: List<String>,
    val correctAnswerIndex: Int,
    val explanationHindi: String,
    val explanationEnglish: String
)
