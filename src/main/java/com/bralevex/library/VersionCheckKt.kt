/*
 * Accepts only major version 1 with minor 4 or above; for example, 1.3 and 2.0 both fail.
 */
package com.bralevex.library

fun isValidVersion(version: Version): Boolean {
    return version.major == 1 && version.minor >= 4
}

fun isVersionAccepted(version: Version): Boolean {
    return isValidVersion(version)
}
