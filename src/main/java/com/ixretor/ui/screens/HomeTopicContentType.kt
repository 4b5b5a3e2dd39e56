package com.ixretor.ui.screens

import com.ixretor.data.PracticeTopic

class HomeTopicContentType(contentType: (PracticeTopic) -> Any?, items: List<PracticeTopic>) : Function1<Int, Any?> {
    private val contentType: (PracticeTopic) -> Any?
    private val items: List<PracticeTopic>

    init {
        this.contentType = contentType
        this.items = items
    }

    /**
     * Reads the topic at index, then asks the supplied function for its type. An out-of-range
     * index throws.
     */
    override operator fun invoke(index: Int): Any? {
        return this.contentType.invoke(items.get(index))
    }
}
