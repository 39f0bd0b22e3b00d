/*
 * Subclasses the library Glide module, adding a private two-string brand array.
 */
package com.dorrenor.widget.glide;

import com.bralevex.library.BaseGlideModule;

public class SimpleGlideModule extends BaseGlideModule {

    private final String[] brands = {"huawei","HONOR"};

}
