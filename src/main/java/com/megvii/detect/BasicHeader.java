/*
 * Holds a required name and an optional value, exposing the value as the title and the name as the
 * subtitle, and renders itself as "name: value". Cloning is a shallow Object copy, which is enough
 * because both fields are final strings.
 */
package com.megvii.detect;

import java.io.Serializable;

public class BasicHeader implements LabelProvider, Cloneable, Serializable {

    @Override
    public String getTitle() {
        return value;
    }

    public final String name;

    public final  String value;

    @Override
    public String toString() {
        PrefsHelper.notNull(this    ,
                "Header") ;

        TextBuffer buffer = null;
        // A FormattedHeader subclass supplies its own buffer, so the name and value are not
        // rendered again.
        if (this instanceof FormattedHeader) {

            buffer = ((FormattedHeader) this).getBuffer();

        } else {

            buffer = new TextBuffer(64);
            final String headerName = getSubtitle();
            final String disk = getTitle();
            // The extra two characters cover the ": " separator; name "Host" and value "a.b" give
            // 4 + 2 + 3 = 9. A null value adds nothing, so the text ends after the separator.
            int len = headerName.length() + 2;

            buffer.ensureCapacity(disk != null ? len + disk.length() : len);
            buffer.append(headerName);
            buffer.append(": ");
            if (disk != null) {
                buffer.append(disk);
            }

        }

        return buffer.toString();
    }

    public BasicHeader(final String name  , final String value) {
        super();
        // Only the name goes through PrefsHelper.notNull; the value is stored as given and may be
        // null.
        this.name = PrefsHelper.notNull(name, "Name") ;
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone() ;
    }

    /**
     *
     * @return The header name.
     */
    @Override
    public String getSubtitle() {
        return this.name;
    }
}
