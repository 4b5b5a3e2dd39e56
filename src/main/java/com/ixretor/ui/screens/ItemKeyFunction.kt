package com.ixretor.ui.screens

/**
 * Creates a key function for lazy list items that uses the
 * provided key selector on the underlying data item.
 */
internal class ItemKeyFunction(
    private val key: (VoiceQaItem?) -> Any,
    private val items: List<VoiceQaItem?>,
) : (Int) -> Any {
    /**
     * The index must be valid for items. The selector receives the element itself.
     */
    override fun invoke(index: Int): Any {
        // The index must lie within items, though the item there may be null.
        return key(items[index])
    }
}
