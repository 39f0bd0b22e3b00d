package com.bralevex.library

/**
 * The item child long click listener of BRVAH adapters.
 */
typealias ItemChildLongClickListener = com.chad.library.adapter.base.listener.OnItemChildLongClickListener
