package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

// Opens the chat for the given topic.
internal class TopicNavigateAction(
    private val onNavigateToChat: (String) -> Unit,
    private val topic: PracticeTopic,
) : () -> Unit {

    override operator fun invoke() {
        // Only the topic's id is passed on, taken from the topic captured at construction.
        onNavigateToChat(topic.id)
    }
}
