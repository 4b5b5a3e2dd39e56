package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

// Opens the chat for the given topic.
internal class TopicNavigateAction(onNavigateToChat: (String) -> Unit, topic: PracticeTopic) : () -> Unit {
    private val onNavigateToChat: (String) -> Unit
    private val topic: PracticeTopic

    init {
        this.onNavigateToChat = onNavigateToChat
        this.topic = topic
    }

    override operator fun invoke() {
        // Only the topic's id is passed on, taken from the topic captured at construction.
        onNavigateToChat.invoke(topic.id)
    }
}
