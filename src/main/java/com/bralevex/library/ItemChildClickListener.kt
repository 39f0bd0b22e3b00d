package com.bralevex.library

/**
 * The item child click listener of BRVAH adapters.
 */
typealias ItemChildClickListener = com.chad.library.adapter.base.listener.OnItemChildClickListener
