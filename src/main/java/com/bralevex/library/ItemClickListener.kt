package com.bralevex.library

/**
 * The item click listener of BRVAH adapters.
 */
typealias ItemClickListener = com.chad.library.adapter.base.listener.OnItemClickListener
