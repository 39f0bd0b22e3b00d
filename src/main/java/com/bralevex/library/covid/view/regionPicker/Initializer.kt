/*
 * Loads the province, city, area and town lists from bundled JSON assets in parallel on a cached
 * thread pool, and serves them filtered by parent id. init submits an InitContext; its run calls
 * onReady, which queues one loader per level, then blocks on a latch. Every loader counts that
 * latch down whether it parsed or threw, and a successful loader also ORs its bit into mMask.
 * After the wait, onFinish checks the mask; when all four bits are set it marks the object
 * initialized and copies each list into RegionCache. onDestroy clears the lists and the mask and
 * shuts the pool down.
 */
package com.bralevex.library.covid.view.regionPicker

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.bralevex.library.RegionCache
import com.bralevex.library.log.LogUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Initializer {
    /**
     * Distinct power-of-two flags. INIT_TOWN is 1 shl 4 = 16, so a complete load leaves 2+4+8+16 =
     * 30 in mMask.
     */
    private const val INIT_TAG = 1
    private const val INIT_PRO = 2
    private const val INIT_CITY = 4
    private const val INIT_AREA = 8
    private const val INIT_TOWN = 1 shl 4
    /**
     * Volatile because the flag is set on a pool thread in checkInitState but read on whichever
     * thread calls init.
     */
    @Volatile
    private var mInitSuccess = false
    /**
     * A cached pool adds threads as needed, so the InitContext blocked in await and the four
     * loaders it submits can all run at once.
     */
    private val mExecutor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Returns at once. initSuccess runs later on a pool thread, or right away with true if an
     * earlier load already succeeded.
     */
    fun init(ctx: Context,initSuccess: (Boolean) -> Unit = {}) {
        if (mInitSuccess) {
            log("已经初始化")
            initSuccess(true)
            return
        }
        // The count of 4 matches the four loaders submitted in onReady. Each must call
        // whenJobFinish exactly once, or await never returns.
        val initContext = InitContext(4)
        initContext.registerListener(object : InitialListener {
            override fun onReady() {
                log("准备加载内建数据")
                val start = System.currentTimeMillis()
                (ctx).let {
                    initProvince(it,initContext)
                    initCity(it,initContext)
                    initArea(it,initContext)
                    initTown(it,initContext)
                }
                log("taking ${System.currentTimeMillis() - start} mill second")
            }

            override fun onFinish() {
                checkInitState(initSuccess)
            }

        })
        // onReady and the wait both run on a pool thread, so the caller's thread is never blocked.
        mExecutor.submit(initContext)
    }

    private fun checkInitState(initSuccess: (Boolean) -> Unit) {
        // A loader that throws leaves its bit clear, so any failed asset makes valid() false,
        // reports false and leaves RegionCache untouched.
        if (!mInitSuccess && valid()) {
            mInitSuccess = true
            // cache snapshots by level: 0 province, 1 city, 2 area, 3 town
            RegionCache.put(0, mProvinceList.toList())
            RegionCache.put(1, mCityList.toList())
            RegionCache.put(2, mAreaList.toList())
            RegionCache.put(3, mTownList.toList())
            initSuccess(true)
        }else {
            initSuccess(false)
        }
    }

    private var mMask: Int = 0

    /**
     * Four loader threads OR into mMask concurrently. Locking keeps one thread's read-modify-write
     * from overwriting another's bit.
     */
    @Synchronized
    private fun setMaskBit(bit: Int) {
        mMask = mMask or bit
    }
    private val mProvinceList: MutableList<Province> = mutableListOf()
    private val mCityList: MutableList<City> = mutableListOf()
    private val mAreaList: MutableList<Area> = mutableListOf()
    private val mTownList: MutableList<Town> = mutableListOf()

    /**
     * Lines are appended without separators. For JSON this drops only whitespace, since a raw
     * newline cannot sit inside a JSON string.
     */
    private fun getAssetsInputStream(ctx: Context,fileName:String): String {
        val builder = StringBuilder()
        val assetManager = ctx.assets
        val inputStream = assetManager.open(fileName)
        val br = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        var str: String?
        while (br.readLine().also { str = it } != null) {
            builder.append(str)
        }
        br.close()
        return builder.toString()
    }

    /**
     * Returns the live backing list, so its contents change while a load runs or after onDestroy.
     */
    fun getProvinces():List<Province> {
        return mProvinceList
    }

    /**
     * A null key returns every city. Otherwise the parent id must equal the key exactly.
     */
    fun getCities(key:String? = null):List<City> {
        key?.let {
            return mCityList.filter { return@filter it.getParentId() == key }.run {
                this
            }
        }
        return mCityList
    }

    /**
     * Uses a prefix match, so a shorter key matches every area whose parent id begins with it.
     */
    fun getAreas(key:String? = null):List<Area> {
        key?.let {
            return mAreaList.filter { return@filter it.getParentId().startsWith(key) }.run {
                this
            }
        }
        return mAreaList
    }

    /**
     * Prefix match on a Town parent id of p+y+a. For example, a town with p "11", y "01", a "02"
     * has parent "110102", so getTowns("1101") matches it.
     */
    fun getTowns(key:String? = null):List<Town> {
        key?.let {
            return mTownList.filter { return@filter it.getParentId().startsWith(key) }.run {
                this
            }
        }
        return mTownList
    }

    /**
     * Each loader replaces its list under that list's own lock, then sets its bit, then counts
     * down. Setting the bit before counting down ensures valid() sees it once await returns.
     */
    private fun initArea(ctx: Context,initContext: InitContext) {
        mExecutor.submit(Runnable {
            try {
                synchronized(mAreaList) {
                    mAreaList.clear()
                    // A null parse result becomes an empty list, and that still counts as a
                    // successful load.
                    mAreaList.addAll(readJsonListFromAssets(ctx,"area.min.json", Area::class.java) ?: emptyList())
                }
                log("initArea finish")
                setMaskBit(INIT_AREA)
                initContext.whenJobFinish()
            }catch (e: Exception) {
                initContext.whenJobFinish()
                log("initArea finish")
            }
        })
    }

    private fun initTown(ctx: Context,initContext: InitContext) {
        mExecutor.submit(Runnable {
            try {
                synchronized(mTownList) {
                    mTownList.clear()
                    mTownList.addAll(readJsonListFromAssets(ctx,"town.min.json", Town::class.java) ?: emptyList())
                }
                log("initTown finish")
                setMaskBit(INIT_TOWN)
                initContext.whenJobFinish()
            }catch (e: Exception) {
                initContext.whenJobFinish()
                log("initTown finish")
            }
        })
    }

    private fun initCity(ctx: Context,initContext: InitContext) {
        mExecutor.submit(Runnable {
            try {
                synchronized(mCityList) {
                    mCityList.clear()
                    mCityList.addAll(readJsonListFromAssets(ctx,"city.min.json", City::class.java) ?: emptyList())
                }
                log("initCity finish")
                setMaskBit(INIT_CITY)
                initContext.whenJobFinish()
            }catch (e: Exception) {
                initContext.whenJobFinish()
            }
        })
    }

    private fun initProvince(ctx:Context,initContext: InitContext) {
        mExecutor.submit(Runnable {
            try {
                synchronized(mProvinceList) {
                    mProvinceList.clear()
                    mProvinceList.addAll(readJsonListFromAssets(ctx,"province.json", Province::class.java) ?: emptyList())
                }
                setMaskBit(INIT_PRO)
                initContext.whenJobFinish()
                log("initProvince normal finish")
            }catch (e: Exception) {
                LogUtil.e(e)
                log("initProvince error finish")
                initContext.whenJobFinish()
            }
        })
    }

    interface InitialListener {
        fun onReady()
        fun onFinish()
    }

    /**
     * run calls onReady before await, so the loaders are submitted by the same thread that then
     * waits for them. onFinish follows the wait.
     */
    class InitContext(num: Int): Runnable {
        private var mListener: InitialListener? = null
        private val mLatch = CountDownLatch(num)
        fun registerListener(listener: InitialListener) {
            mListener = listener
        }

        fun whenJobFinish() {
            mLatch.countDown()
        }

        override fun run() {
            mListener?.onReady()
            try {
                mLatch.await()
            }catch (e: Exception) {
                LogUtil.e(e)
                mListener?.onFinish()
            }
            mListener?.onFinish()
        }
    }

    /**
     * Builds a Moshi adapter for a list of clazz on every call. T is taken unchecked from the
     * caller's expected type.
     */
    private fun <T> readJsonListFromAssets(ctx: Context,name: String,clazz: Class<*>): List<T>? {
        val localType = Types.newParameterizedType(MutableList::class.java, clazz)
        val adapter: JsonAdapter<List<T>> = Moshi.Builder().build().adapter(localType)
        return adapter.fromJson(getAssetsInputStream(ctx,name) ?: "")
    }

    private fun log(msg: String) {
        LogUtil.i(msg)
    }

    /**
     * For example, if province, city and area load but town throws, mMask is 14, the INIT_TOWN
     * test fails and the result is false.
     */
    private fun valid(): Boolean {
        return mMask and INIT_PRO == INIT_PRO && mMask and INIT_CITY == INIT_CITY
                && mMask and INIT_AREA == INIT_AREA && mMask and INIT_TOWN == INIT_TOWN
    }

    /**
     * After shutdown, tasks already submitted run to completion, but any later submit on mExecutor
     * is rejected.
     */
    fun onDestroy() {
        mProvinceList.clear()
        mCityList.clear()
        mAreaList.clear()
        mTownList.clear()
        mInitSuccess = false
        mMask = 0
        if (!mExecutor.isShutdown) {
            mExecutor.shutdown()
        }
    }
}
