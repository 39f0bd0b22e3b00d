/*
 * Each Scene carries a fixed int value, which does not depend on declaration order.
 */
package com.bralevex.library.tts.config

/**
 * Where a spoken text comes from; a scene can be barred so its texts are dropped.
 */
enum class Scene(val value: Int) {
    Application(1),
    Navigation(2),
    Push(3)
}
