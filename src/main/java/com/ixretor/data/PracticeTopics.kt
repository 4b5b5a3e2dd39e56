/*
 * Supplies a fixed, in-memory catalogue of conversation practice topics for the app to offer. Each
 * entry is a PracticeTopic that carries English and Hindi titles, a short description, an icon
 * name, the opening message for the chat, and three suggested replies. The ids daily_chat,
 * job_interview, ordering_food, shopping and travel are all distinct. Icon names are kept as plain
 * strings and nothing in this file checks them.
 */
package com.ixretor.data

/**
 * As a Kotlin object, this is a single shared instance whose list is built once, when the object
 * is first accessed, and is then reused by every caller.
 */
object PracticeTopics {
    /**
     * listOf gives a read-only List that keeps declaration order, so daily_chat is at index 0 and
     * travel is last. Each of the five topics has exactly three sampleQuestions. To add a topic,
     * append another PracticeTopic here with an id that no other entry uses.
     */
    val list = listOf(
        PracticeTopic(
            id = "daily_chat",
            titleEnglish = "Daily Conversation",
            titleHindi = "रोज़ाना बातचीत",
            description = "Practice casual everyday English with Aanvi.",
            iconName = "Chat",
            initialPrompt = "Hello! I am Aanvi 👧, your AI English Teacher. How are you doing today? Tell me about your day!",
            sampleQuestions = listOf(
                "I am good, today I worked a lot.",
                "Aaj maine ek new movie dekhi.",
                "How is the weather at your place?"
            )
        ),
        PracticeTopic(
            id = "job_interview",
            titleEnglish = "Job Interview Practice",
            titleHindi = "जॉब इंटरव्यू की तैयारी",
            description = "Prepare for professional interview questions in English.",
            iconName = "Work",
            initialPrompt = "Welcome to your Mock Interview! 💼 Let's start: 'Can you please introduce yourself and talk about your skills?'",
            sampleQuestions = listOf(
                "My name is Amit and I have experience in IT.",
                "I am working as a software developer.",
                "My strength is problem solving."
            )
        ),
        PracticeTopic(
            id = "ordering_food",
            titleEnglish = "At a Restaurant",
            titleHindi = "रेस्टोरेंट में आर्डर करना",
            description = "Learn how to order food, ask for the bill, and converse nicely.",
            iconName = "Restaurant",
            initialPrompt = "Welcome to Robo Café! ☕ I am your waiter today. What would you like to order?",
            sampleQuestions = listOf(
                "Give me one coffee and burger.",
                "Can I have a menu card please?",
                "How much is the bill?"
            )
        ),
        PracticeTopic(
            id = "shopping",
            titleEnglish = "Shopping & Bargaining",
            titleHindi = "खरीदारी और बातचीत",
            description = "Practice asking prices, sizes, and discounts in English.",
            iconName = "ShoppingBag",
            initialPrompt = "Welcome to the Store! 🛍️ Looking for anything specific today?",
            sampleQuestions = listOf(
                "What is the price of this shirt?",
                "Is there any discount available?",
                "Do you have this in a larger size?"
            )
        ),
        PracticeTopic(
            id = "travel",
            titleEnglish = "Travel & Asking Directions",
            titleHindi = "यात्रा और रास्ता पूछना",
            description = "Learn how to ask for locations, taxi, hotel booking in English.",
            iconName = "Flight",
            initialPrompt = "Hello traveler! ✈️ Where are you planning to go today?",
            sampleQuestions = listOf(
                "Where is the nearest railway station?",
                "How much time it takes to reach airport?",
                "I want to book a room for two days."
            )
        )
    )
}
