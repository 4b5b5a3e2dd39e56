package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

class HomeTopicKey(key: (PracticeTopic) -> Any, items: List<PracticeTopic>) : Function1<Int, Any> {
    private val key: (PracticeTopic) -> Any
    private val items: List<PracticeTopic>

    init {
        this.key = key
        this.items = items
    }

    /**
     * Turns a list position into the caller's key for that topic. The index must be in range.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
