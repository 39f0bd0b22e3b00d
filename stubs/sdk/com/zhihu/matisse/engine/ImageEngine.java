// Stand-in for the matisse picker (com.zhihu.matisse, not served): the picker's thumbnail loader. The stand-in hands on to the system picker, which draws its
// own thumbnails, so nothing is asked of the engine.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
