/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.megvii.detect;

public interface Observer {
}
