package com.ixretor.ui.screens

/**
 * Creates a key function for lazy list items that uses the
 * provided key selector on the underlying data item.
 */
internal class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must be valid for items. The selector receives the element itself.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
