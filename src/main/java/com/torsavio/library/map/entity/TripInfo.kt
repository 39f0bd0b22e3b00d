package com.torsavio.library.map.entity

data class TripInfo(
    /*位置信息列表*/
    val list: List<LatLon>,
    /*宽度*/
    val width: Double,
    /*颜色*/
    val color: List<Int>
) {
    /**
     * These are codes to put in color. The values skip 6 and 7.
     */
    companion object COLOR {
        /*colors*/
        const val GREY = 0    //浅灰

        const val LIGHT_BLUE = 1   //淡蓝色

        const val RED = 2    //浅红色

        const val YELLOW = 3    //黄色

        const val GREEN = 4    //绿色

        const val BLUE = 5

        const val GREY_BLUE = 8

        const val LIVER_RED = 9   //肝色
    }
}
