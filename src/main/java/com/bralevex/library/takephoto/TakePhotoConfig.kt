/*
 * Only the folder name is held here; TakePhotoActivity.newPhotoFile joins it to the image
 * directory and creates it on demand.
 */
package com.bralevex.library.takephoto

/**
 * Where photos taken or copied by TakePhotoActivity are kept: a folder of this name under the
 * image directory (FileUtil.getImageDir), which StorageUtil.deleteCache empties.
 */
object TakePhotoConfig {

    private const val PHOTO_DIRECTORY_NAME = "take_photo"

    fun getPhotoDirectoryName(): String = PHOTO_DIRECTORY_NAME
}
