// Stand-in for the Koin 1.x DI library (not served here): the errors it throws.
package org.koin.error

/** A definition threw while it was building its instance. */
class BeanInstanceCreationException(msg: String) : Exception(msg)

/** A request matched more than one definition, or a resolution called itself. */
class DependencyResolutionException(msg: String) : Exception(msg)

/** No definition was registered for the requested type. */
class NoBeanDefFoundException(msg: String) : Exception(msg)
