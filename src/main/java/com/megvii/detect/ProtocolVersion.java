/*
 * An immutable protocol name with non-negative major and minor numbers. Equality compares all
 * three, hashing combines the same three, and toString renders the "NAME/major.minor" form.
 */
package com.megvii.detect;

import java.io.Serializable;

public class ProtocolVersion implements Serializable, Cloneable {

    /**
     * Protocol name.
     * 
     */
    public final String protocol ;

    /**
     * Protocol major version number.
     * 
     */
    public final int major ;

    /**
     * Protocol minor version number.
     * 
     */
    public final int minor ;

    /**
     * Create a protocol version designator.
     */
    public ProtocolVersion(final String protocol, final int major, final int minor) {
        super();
        this.protocol = PrefsHelper.notNull(protocol,
                "Protocol name") ;
        
        // Both numbers go through the same non-negativity check, under the same label.
        this.major = PrefsHelper.notNegative(major, "Protocol minor version") ;
        this.minor = PrefsHelper.notNegative(minor, "Protocol minor version") ;
    }

    /**
     * Return a hash code for this protocol version.
     *
     */
    @Override
    public final int hashCode() {
        // Multiplying major by 100000 keeps it apart from small minor numbers, so 1.0 and 0.1 hash
        // differently. Equal objects always hash alike because the same three fields are used.
        return this.protocol.hashCode() ^ (this.major * 100000) ^  this.minor  ;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true ;
        // instanceof lets a subclass such as HttpVersion equal a plain ProtocolVersion with the
        // same fields. Marking equals and hashCode final keeps that symmetric.
        if (!(obj instanceof ProtocolVersion))
            return false ;
        final ProtocolVersion that = (ProtocolVersion) obj ;
        return  (this.protocol.equals(that.protocol)) &&
                   (this.major == that.major) && (this.minor == that.minor) ;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder() ;
        buffer.append(this.protocol) ;
        buffer.append('/') ;
        buffer.append(Integer.toString(this.major)) ;
        buffer.append('.') ;
        buffer.append(Integer.toString(this.minor)) ;
        // For protocol "HTTP" with major 1 and minor 1, the result is "HTTP/1.1".
        return buffer.toString() ;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone() ;
    }

}
