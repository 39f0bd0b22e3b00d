package com.bralevex.library

// Returns null as soon as one provider has no item set.
fun Iterable<SetProvider>.union(): Set<Item>? {
    // An empty receiver gives an empty set, not null; items repeated across providers appear once.
    val union = hashSetOf<Item>()
    for (provider in this) {
        val items = provider.items ?: return null
        union.addAll(items)
    }
    return union
}
