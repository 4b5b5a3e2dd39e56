package com.ixretor.ui.screens

internal class ItemKeyFunction(
    private val key: (VoiceQaItem?) -> Any,
    private val items: List<VoiceQaItem?>,
) : (Int) -> Any {

    override fun invoke(p1: Int): Any {
        // The index must lie within items, though the item there may be null.
        return key(items[p1])
    }
}
