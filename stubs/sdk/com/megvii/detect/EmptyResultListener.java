// Stand-in for the liveness SDK's listener of a forwarded request (vendor SDK, not served): it takes nothing.
package com.megvii.detect;

public interface EmptyResultListener {
}
