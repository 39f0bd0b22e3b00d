// Stand-in for the liveness SDK's frame source of the render thread (vendor SDK, not served): the
// input that RenderThread can hold, with its listener type.
package com.megvii.detect;

public class FrameSource {

    public interface SourceListener {
    }
}
