/*
 * Declares an empty entity type with no fields or methods.
 */
package com.torsavio.library.map.entity;

public class MapEntity {
}
