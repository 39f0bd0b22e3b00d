/*
 * Contract for anything that supplies a title and a subtitle string.
 */
package com.megvii.detect;

public interface LabelProvider {
    public String getTitle();

    public String getSubtitle();
}
