package com.ixretor.ui.screens

/**
 * Returns a content-type function for lazy list items
 * that delegates to the provided contentType selector.
 */
internal class ItemContentTypeFunction(
    private val contentType: (VoiceQaItem?) -> Any?,
    private val items: List<VoiceQaItem?>,
) : (Int) -> Any? {
    /**
     * The index must be valid for items. The contentType selector receives the element, not its
     * index.
     */
    override fun invoke(index: Int): Any? {
        // The index must lie within items; the result may be null.
        return contentType(items[index])
    }
}
