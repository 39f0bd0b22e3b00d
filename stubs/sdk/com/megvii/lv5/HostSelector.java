// Stand-in for the liveness SDK's host list (vendor SDK, not served): hands out each host once, in order.
package com.megvii.lv5;

import java.util.List;

public class HostSelector {
    public final List<String> hosts;
    public int next = 0;

    public HostSelector(List<String> hosts) {
        this.hosts = hosts;
    }

    public synchronized boolean hasHosts() {
        return hosts != null && next < hosts.size();
    }

    public synchronized String nextHost() {
        return hosts.get(next++);
    }
}
