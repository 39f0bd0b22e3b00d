package com.bralevex.library

import com.zhihu.matisse.engine.ImageEngine

/**
 * Thumbnail engine handed to the picker. The picker runs in the system's own screen, which draws
 * its thumbnails itself, so there is nothing for it to load.
 */
class MatisseImageEngine : ImageEngine
