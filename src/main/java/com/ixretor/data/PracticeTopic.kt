package com.ixretor.data

// Practice Topic Model
data class PracticeTopic(
    val id: String,
    val titleEnglish: String,
    val titleHindi: String,
    val description: String,
    val iconName: String,
    val initialPrompt: String, // The initial greeting message specific to this topic
    val sampleQuestions: List<String> // Suggested replies for the user
)
