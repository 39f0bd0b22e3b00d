/*
 * Scores each incoming fix from 0 to 100 by the speed it would imply when compared with recent
 * fixes. Two rolling buffers of at most five fixes are kept, newest first. The very first fix only
 * seeds normalLocations and returns 1. Later fixes are checked against offsetLocations first
 * whenever it holds points, and otherwise against normalLocations. Poor fixes collect in
 * offsetLocations until that run is consistent enough to be swapped in, or is discarded in favour
 * of the buffer with the lower weighted accuracy. All state lives in this shared object, so
 * results depend on the order of calls.
 */
package com.bralevex.library

import android.location.Location
import android.util.Log
import com.bralevex.library.location.common.entity.VenusLocation
import java.util.ArrayList

/**
 * 定位质量评估器
 *
 * 通过将定位点与参考点进行对比，计算定位质量分数(0-100)。
 * 采用双缓冲区算法，始终使用质量更高的一组参考点。
 */
object LocationQualityEvaluator {

    // 参考点列表（时间倒序，最新点在第一个位置）
    private val normalLocations = mutableListOf<VenusLocation>()
    /**
     * Holds candidate fixes that disagree with normalLocations. While it is empty, evaluate scores
     * fixes through evaluateInitial alone.
     */
    private val offsetLocations = mutableListOf<VenusLocation>()

    // 预热标志（首个定位点）
    private var warmUp = true

    // 最大缓存点数
    private const val MAX_LOCATIONS = 5

    // 速度阈值(m/s)
    private const val SPEED_THRESHOLD_VERY_FAST = 40f
    private const val SPEED_THRESHOLD_FAST = 35f
    private const val SPEED_THRESHOLD_MEDIUM = 30f
    private const val SPEED_THRESHOLD_NORMAL = 25f
    private const val SPEED_THRESHOLD_SLOW = 20f

    // 权重值
    private const val WEIGHT_FIRST = 1.0
    private const val WEIGHT_SECOND = 0.8
    private const val WEIGHT_THIRD = 0.6
    private const val WEIGHT_FOURTH = 0.4
    private const val WEIGHT_FIFTH = 0.2
    private const val WEIGHT_OTHER = 0.1

    /**
     * 评估定位点质量并返回质量分数
     *
     * @param newLocation 新定位点
     * @return 质量分数(0-100)
     */
    fun evaluate(newLocation: VenusLocation): Int {
        // warmUp is never set back to true, so only the first call ever returns the placeholder 1.
        if (warmUp) {
            finishWarmUp(newLocation)
            return 1
        }

        return if (offsetLocations.isEmpty()) {
            // offsetLocations 为空时，只与主缓冲区对比
            evaluateInitial(newLocation)
        } else {
            evaluateWithBuffers(newLocation)
        }
    }

    private fun finishWarmUp(location: VenusLocation) {
        warmUp = false
        addNormalLocation(location)
    }

    /**
     * 根据主缓冲区评估定位点
     */
    private fun evaluateInitial(location: VenusLocation): Int {
        val quality = calculateQuality(location, normalLocations)
        // A score below 50 means the weighted bands sit mostly at 35 m/s or more. For example, a
        // single reference that implies 36 m/s scores 30 and sends the fix to offsetLocations.
        if (quality < 50) {
            addOffsetLocation(location)
        } else {
            addNormalLocation(location)
            clearOffsetLocations()
        }
        return quality
    }

    /**
     * 双缓冲区评估策略
     */
    private fun evaluateWithBuffers(location: VenusLocation): Int {
        val referenceQuality = calculateQuality(location, offsetLocations)
        // 与候补缓冲区差异较大 → 按主缓冲区评估
        if (referenceQuality < 50) {
            // When the fix does not continue the candidate run, evaluateInitial may still add it
            // to offsetLocations, or clear them if the fix agrees with normalLocations.
            return evaluateInitial(location)
        }

        val primaryQuality = calculateQuality(location, normalLocations)
        return when {
            // 候补缓冲区未满 → 加入候补
            offsetLocations.size < MAX_LOCATIONS -> {
                addOffsetLocation(location)
                // The fix is reported by its distance from the accepted track, even though it was
                // stored with the candidates.
                primaryQuality
            }
            // 主缓冲区未满 → 交换后加入主缓冲区
            normalLocations.size < MAX_LOCATIONS -> {
                // The candidate run is promoted and the old accepted fixes become candidates. The
                // fix is then scored by how well it agrees with the promoted run.
                swapLists()
                addNormalLocation(location)
                referenceQuality
            }
            // 两个缓冲区都满了 → 选择质量更好的缓冲区
            else -> swapOrAdd(location, primaryQuality, referenceQuality)
        }
    }

    private fun swapOrAdd(location: VenusLocation, primaryQuality: Int, referenceQuality: Int): Int {
        // A smaller weighted sum of accuracy values wins. For example, normal accuracies of all 10
        // give 10×3.0 = 30 and offset accuracies of all 20 give 60. The result is below zero, so
        // the normal buffer is kept. A tie swaps the buffers.
        val qualityComparison = compareQuality(normalLocations, offsetLocations)
        return when {
            qualityComparison < 0 -> {
                addNormalLocation(location)
                clearOffsetLocations()
                primaryQuality
            }
            else -> {
                swapLists()
                addNormalLocation(location)
                referenceQuality
            }
        }
    }

    private fun addNormalLocation(location: VenusLocation) {
        // Inserting at index 0 and trimming the tail keeps the newest fix aligned with the
        // heaviest weight, and the size stays at MAX_LOCATIONS or less.
        normalLocations.add(0, location)
        if (normalLocations.size > MAX_LOCATIONS) {
            normalLocations.removeAt(normalLocations.size - 1)
        }
        logNormalLocations()
    }

    private fun addOffsetLocation(location: VenusLocation) {
        offsetLocations.add(0, location)
        if (offsetLocations.size > MAX_LOCATIONS) {
            offsetLocations.removeAt(offsetLocations.size - 1)
        }
        logOffsetLocations()
    }

    /**
     * 计算定位点质量分数
     *
     * @param newLoc 新定位点
     * @param refLocations 参考点列表（时间倒序）
     * @return 质量分数(0-100)
     */
    private fun calculateQuality(newLoc: VenusLocation, refLocations: List<VenusLocation>): Int {
        if (refLocations.isEmpty()) {
            // With no references nothing contradicts the fix, so it gets the top score.
            return 100
        }

        var weightedTotal = 0.0
        var weightTotal = 0.0

        for ((index, refLoc) in refLocations.withIndex()) {
            val distance = distanceBetween(refLoc, newLoc)
            // locationTime is treated as milliseconds. A reference with an equal or later time
            // gives speed 0, so duplicate timestamps score 100.
            val timeDiff = (newLoc.locationTime - refLoc.locationTime) / 1000f
            val speed = if (timeDiff > 0) distance / timeDiff else 0f

            val weight = weightForIndex(index)
            val qualityScore = scoreForSpeed(speed)

            weightTotal += weight
            logMessage(
                "Ref point[$index]: distance=${"%.2f".format(distance)}m, timeDiff=${"%.1f".format(timeDiff)}s, " +
                    "speed=${"%.2f".format(speed)}m/s, weight=$weight, score=$qualityScore"
            )
            weightedTotal += qualityScore * weight
        }

        // This is a weighted mean truncated toward zero. For example, scores of 100 (weight 1.0)
        // and 30 (weight 0.8) give 124/1.8 = 68.9, which becomes 68. weightTotal is positive here
        // because the list is non-empty.
        val finalQuality = (weightedTotal / weightTotal).toInt()
        logMessage("Calculated quality score: $finalQuality")
        return finalQuality
    }

    /**
     * 根据速度计算质量分数
     *
     * @param speed 速度 m/s
     * @return 分数(10-100)
     */
    private fun scoreForSpeed(speed: Float): Int {
        // The value stays in m/s. Below 20 scores 100, 20–25 scores 90, 25–30 scores 70, 30–35
        // scores 50, 35–40 scores 30, and 40 or more scores 10.
        val speedKmh = speed

        return when {
            speedKmh < SPEED_THRESHOLD_SLOW -> 100
            speedKmh < SPEED_THRESHOLD_NORMAL -> 90
            speedKmh < SPEED_THRESHOLD_MEDIUM -> 70
            speedKmh < SPEED_THRESHOLD_FAST -> 50
            speedKmh < SPEED_THRESHOLD_VERY_FAST -> 30
            else -> 10
        }
    }

    /**
     * 根据索引获取权重
     */
    private fun weightForIndex(index: Int): Double {
        // The five weights sum to 3.0 for a full buffer. WEIGHT_OTHER would apply only to lists
        // longer than MAX_LOCATIONS.
        return when (index) {
            0 -> WEIGHT_FIRST
            1 -> WEIGHT_SECOND
            2 -> WEIGHT_THIRD
            3 -> WEIGHT_FOURTH
            4 -> WEIGHT_FIFTH
            else -> WEIGHT_OTHER
        }
    }

    /**
     * 计算两点之间的距离(米)
     */
    private fun distanceBetween(loc1: VenusLocation, loc2: VenusLocation): Float {
        // Location objects with an empty provider are built only to use distanceTo, which returns
        // meters.
        val latLng1 = Location("")
        latLng1.latitude = loc1.latitude
        latLng1.longitude = loc1.longitude

        val latLng2 = Location("")
        latLng2.latitude = loc2.latitude
        latLng2.longitude = loc2.longitude

        return latLng1.distanceTo(latLng2)
    }

    /**
     * 比较两个缓冲区的质量
     */
    private fun compareQuality(
        list1: List<VenusLocation>,
        list2: List<VenusLocation>
    ): Int {
        if (list1.isEmpty() && list2.isEmpty()) {
            return 0
        }
        // An empty list ranks as worse, so any non-empty buffer is preferred.
        if (list1.isEmpty()) {
            return 1
        }
        if (list2.isEmpty()) {
            return -1
        }

        var score1 = 0.0
        var score2 = 0.0

        list1.forEachIndexed { index, loc ->
            score1 += loc.accuracy.toDouble() * weightForIndex(index)
        }

        list2.forEachIndexed { index, loc ->
            score2 += loc.accuracy.toDouble() * weightForIndex(index)
        }

        return score1.compareTo(score2)
    }

    /**
     * 交换 normalLocations 和 offsetLocations
     */
    private fun swapLists() {
        // The copy is taken first because the next line clears normalLocations.
        val temp = ArrayList<VenusLocation>(normalLocations)
        normalLocations.clear()
        normalLocations.addAll(offsetLocations)
        offsetLocations.clear()
        offsetLocations.addAll(temp)
        logNormalLocations()
        logOffsetLocations()
    }

    /**
     * 清空 offsetLocations
     */
    private fun clearOffsetLocations() {
        offsetLocations.clear()
    }

    // 日志方法
    private fun logMessage(Msg: String) {
        Log.d("LocationQuality", Msg)
        val log = ClsLogger.instance
        log.logKeyValue(msg = Msg, logType = "location")
    }

    private fun logNormalLocations() {
        logMessage("Normal locations (${normalLocations.size}): ${normalLocations.joinToString { "${it.latitude},${it.longitude}" }}")
    }

    private fun logOffsetLocations() {
        logMessage("Offset locations (${offsetLocations.size}): ${offsetLocations.joinToString { "${it.latitude},${it.longitude}" }}")
    }
}
