package com.ixretor.ui.screens

/**
 * Returns a content-type function for lazy list items
 * that delegates to the provided contentType selector.
 */
internal class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must be valid for items. The contentType selector receives the element, not its
     * index.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
