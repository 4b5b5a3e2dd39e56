package com.ixretor.engine

/**
 * What the voice assistant does on the device besides answering; the screen carries it out.
 */
sealed class AgentAction {
    object None : AgentAction()
    data class LaunchApp(val packageName: String, val appName: String) : AgentAction()
    data class SearchYoutube(val query: String) : AgentAction()
    data class SearchGoogle(val query: String) : AgentAction()
    data class OpenSystemFeature(val intentAction: String, val label: String) : AgentAction()
    data class ToggleFlashlight(val turnOn: Boolean) : AgentAction()
    data class NavigateAppScreen(val screenName: String) : AgentAction()
}
