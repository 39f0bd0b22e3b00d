// Stand-in for the liveness SDK's optional Venus frame client (vendor SDK, not served): LivenessSession keeps a
// reference that nothing in this build sets, so its raw-data path never reaches it.
package com.megvii.lv5;

public class VenusClient {
}
