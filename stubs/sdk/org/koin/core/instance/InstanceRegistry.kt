// Stand-in for the Koin 1.x DI library (not served here): keeps the definitions and builds the
// instances they describe (Single ones once, Factory ones on every request).
package org.koin.core.instance

import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.error.BeanInstanceCreationException
import org.koin.error.DependencyResolutionException
import org.koin.error.NoBeanDefFoundException

class InstanceRegistry {
    private val definitions = ArrayList<BeanDefinition<*>>()
    private val singles = HashMap<BeanDefinition<*>, Any>()
    private val resolving = ThreadLocal<ArrayList<BeanDefinition<*>>>()

    @Synchronized
    fun declare(definition: BeanDefinition<*>) {
        val existing = definitions.firstOrNull { it.name == definition.name && it.primaryType == definition.primaryType }
        if (existing != null) {
            if (!definition.allowOverride) {
                throw DependencyResolutionException("Already existing definition for $existing, can't add $definition")
            }
            definitions.remove(existing)
            singles.remove(existing)
        }
        definitions.add(definition)
    }

    @Synchronized
    fun definitions(): List<BeanDefinition<*>> = ArrayList(definitions)

    @Synchronized
    fun clear() {
        definitions.clear()
        singles.clear()
    }

    /**
     * A definition whose primary type is the requested class wins over ones only bound to it; more
     * than one candidate left is an error.
     */
    fun findDefinition(request: InstanceRequest): BeanDefinition<*> {
        val candidates = synchronized(this) {
            definitions.filter { (request.name.isEmpty() || it.name == request.name) && request.clazz in it.classes() }
        }
        val primary = candidates.filter { it.primaryType == request.clazz }
        val found = when {
            primary.size == 1 -> primary
            primary.isEmpty() -> candidates
            else -> primary
        }
        return when (found.size) {
            1 -> found[0]
            0 -> throw NoBeanDefFoundException("No definition found for class '${request.clazz.java.name}'" +
                (if (request.name.isNotEmpty()) " and name '${request.name}'" else ""))
            else -> throw DependencyResolutionException("Multiple definitions found for type '${request.clazz.java.name}': $found")
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T {
        // The request's scope plays no part in the lookup, unlike Koin 1.x, where it selects
        // scoped instances.
        val definition = findDefinition(request)
        if (definition.kind == Kind.Single) {
            synchronized(singles) {
                singles[definition]?.let { return it as T }
                val created = create(definition, request)
                singles[definition] = created
                return created as T
            }
        }
        return create(definition, request) as T
    }

    private fun create(definition: BeanDefinition<*>, request: InstanceRequest): Any {
        val stack = resolving.get() ?: ArrayList<BeanDefinition<*>>().also { resolving.set(it) }
        if (stack.any { it === definition }) {
            throw DependencyResolutionException("Cyclic call while resolving $definition: ${stack.joinToString(" -> ")}")
        }
        stack.add(definition)
        try {
            val params = request.parameters()
            return definition.definition(params) as Any
        } catch (e: DependencyResolutionException) {
            throw e
        } catch (e: NoBeanDefFoundException) {
            throw e
        } catch (e: BeanInstanceCreationException) {
            throw e
        } catch (e: Throwable) {
            throw BeanInstanceCreationException("Can't create definition for '$definition' due to error: $e").apply { initCause(e) }
        } finally {
            stack.removeAt(stack.size - 1)
        }
    }
}
