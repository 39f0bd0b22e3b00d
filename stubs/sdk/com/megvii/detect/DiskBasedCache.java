// Stand-in for the liveness SDK's disk cache (vendor SDK, not served): the cache directory and its size cap; the
// cache interface (NetworkStack) declares no look-ups, so nothing is stored in it.
package com.megvii.detect;

import java.io.File;

public class DiskBasedCache implements NetworkStack {
    public final File rootDirectory;
    public final int maxCacheSizeInBytes;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }
}
