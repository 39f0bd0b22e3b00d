// Stand-in for the liveness SDK's helper slot of the entry (vendor SDK, not served): the tree sets and reads none.
package com.megvii.detect;

public interface LibraryHelper {
}
