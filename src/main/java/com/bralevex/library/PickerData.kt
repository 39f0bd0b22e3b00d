package com.bralevex.library

/**
 * Region rows keyed by composite codes (cities and areas); read like any RegionItem.
 */
interface PickerData : RegionItem
