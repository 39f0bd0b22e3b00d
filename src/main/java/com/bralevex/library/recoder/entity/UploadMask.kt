/*
 * UploadApiCallback deletes the local file only for DELETE_AFTER_UPLOAD, and only after the URL
 * report succeeds.
 */
package com.bralevex.library.recoder.entity

/**
 * What happens to a recording after its upload: DELETE_AFTER_UPLOAD keeps appending until the
 * whole file is stored and deletes it once the backend has its URL; UPLOAD_ONLY sends one chunk and
 * keeps the file (the order is still recording).
 */
enum class UploadMask {
    DELETE_AFTER_UPLOAD,
    UPLOAD_ONLY
}
