// Stand-in for the Koin 1.x DI library (not served here): how a definition hands out instances.
package org.koin.dsl.definition

/**
 * Koin 1.x also has a Scope kind; this stub does not.
 */
enum class Kind {
    /** One instance, created on the first request and handed out afterwards. */
    Single,

    /** A new instance for every request. */
    Factory
}
