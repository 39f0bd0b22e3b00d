/*
 * Empty base class that declares no fields or methods to inherit.
 */
package com.torsavio.module.basecommon.entity;

public class BaseEntity {
}
