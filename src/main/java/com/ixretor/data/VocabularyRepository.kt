/*
 * Holds a fixed list of five vocabulary entries, each with the word, its pronunciation, part of
 * speech, Hindi and English meanings, and an example sentence with its Hindi translation. The list
 * is built once, when the object is first accessed. No functions pick or filter from it, so
 * callers read words directly.
 */
package com.ixretor.data

/**
 * Kotlin object, so every caller shares the same single list.
 */
object VocabularyRepository {
    /**
     * Entries carry no id, so a word's position in this read-only list is its only index. phonetic
     * holds pronunciation written between slashes. partOfSpeech is free text ("Adjective", "Noun",
     * "Verb") rather than a fixed set, so any comparison must match its exact spelling and
     * capitals.
     */
    val words = listOf(
        VocabularyWord(
            word = "Confident",
            phonetic = "/ˈkɒnfɪdənt/",
            partOfSpeech = "Adjective",
            hindiMeaning = "आत्मविश्वासी / निडर",
            englishMeaning = "Feeling or showing certainty about oneself.",
            exampleSentence = "Speaking daily with Aanvi will make you confident in English.",
            exampleHindi = "रोज़ आनवी से बात करने से आपका इंग्लिश में कॉन्फिडेंस बढ़ेगा।"
        ),
        VocabularyWord(
            word = "Fluency",
            phonetic = "/ˈfluːənsi/",
            partOfSpeech = "Noun",
            hindiMeaning = "प्रवाह / बिना रुके बोलना",
            englishMeaning = "The ability to speak or write a language easily and accurately.",
            exampleSentence = "Practice is the key to achieve fluency in English speaking.",
            exampleHindi = "अंग्रेजी में फ्लुएंसी पाने के लिए प्रैक्टिस ही सबसे जरूरी है।"
        ),
        VocabularyWord(
            word = "Hesitate",
            phonetic = "/ˈhezɪteɪt/",
            partOfSpeech = "Verb",
            hindiMeaning = "हिचकिचाना / झिझकना",
            englishMeaning = "Pause before saying or doing something due to uncertainty.",
            exampleSentence = "Don't hesitate while talking to your AI Teacher.",
            exampleHindi = "अपने AI टीचर से बात करते समय बिल्कुल मत हिचकिचाइए।"
        ),
        VocabularyWord(
            word = "Enhance",
            phonetic = "/ɪnˈhɑːns/",
            partOfSpeech = "Verb",
            hindiMeaning = "सुधारना / बढ़ाना",
            englishMeaning = "Intensify, increase, or further improve the quality.",
            exampleSentence = "Learning new words daily will enhance your vocabulary.",
            exampleHindi = "रोज नए शब्द सीखने से आपकी वोकैबुलरी में सुधार होगा।"
        ),
        VocabularyWord(
            word = "Patience",
            phonetic = "/ˈpeɪʃns/",
            partOfSpeech = "Noun",
            hindiMeaning = "धैर्य / सब्र",
            englishMeaning = "The capacity to accept or tolerate delay or trouble without getting angry.",
            exampleSentence = "Learning a language requires time and patience.",
            exampleHindi = "कोई भी भाषा सीखने के लिए समय और सब्र की जरूरत होती है।"
        )
    )
}
