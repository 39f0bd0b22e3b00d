package com.bralevex.library

interface ClassNameProvider {
    /**
     * Returns the class names for the given package name.
     */
    fun getClassNames(packageFqName: String): List<String>

    /**
     * Provider that returns no class names.
     */
    object EmptyClassNameProvider : ClassNameProvider {
        // Returns an empty list for every package name.
        override fun getClassNames(packageFqName: String): List<String> =
                emptyList()
    }
}
