/*
 * Stores outgoing TCP messages whose send failed in the local database as JSON, and sends them
 * again later. saveFailMsg turns a NettyMsgEntity into TcpMsgJson and inserts it with its location
 * time and point on an IO coroutine. resendFailMsg reads every stored row, rebuilds each message
 * through convertToNettyMsg, hands it to TcpUtil and deletes the row when that send reports
 * success. A single lazily built instance owns a scope with a SupervisorJob on the main
 * dispatcher, so one failing child coroutine does not cancel the others. The resend status reaches
 * the caller back on the main dispatcher.
 */
package com.torsavio.module.basecommon.tcp

import android.database.sqlite.SQLiteException
import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.entity.TcpMsgEntity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.log.LogUtil
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.json.MoshiFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TcpMsgCacheModel private constructor() : CoroutineScope {

    companion object {
        @get:JvmName("instanceValue")
        private val instance by lazy { TcpMsgCacheModel() }

        fun getInstance() = instance
    }

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main

    private val tcpMsgDao =
        AppDatabase.getInstance(BaseApplication.appContext).recordDao()

    /**
     * The status passed to the callback is -2 when the rows cannot be read, 1 when the table is
     * empty, and otherwise the flag built up over the rows.
     */
    fun resendFailMsg(doSendFailMsgCallback: StatusCallback) {
        launch(coroutineContext) {
            val ret = withContext(Dispatchers.IO) {
                val tcpMsgEntities = try {
                    tcpMsgDao.all
                } catch (e: SQLiteException) {
                    LogUtil.e(e)
                    null
                }
                when {
                    tcpMsgEntities == null -> {
                        -2
                    }
                    tcpMsgEntities.isEmpty() -> {
                        1
                    }
                    else -> {
                        // The flag starts at 1 and drops to -1 on a failed send or to -2 on a
                        // failed delete. A later outcome overwrites an earlier one, so a failed
                        // delete followed by a failed send leaves -1.
                        var flag = 1
                        tcpMsgEntities.forEach { tcpMsgTable ->
                            convertToNettyMsg(tcpMsgTable.msg)?.apply {
                                TcpUtil.getInstance().sendMsg(this) {
                                    it.onResult { success, _ ->
                                        if (success) {
                                            try {
                                                // Only rows whose send reports success are deleted,
                                                // so failed rows remain for the next resend.
                                                tcpMsgDao.deleteByLocationTime(tcpMsgTable.locationTime)
                                            } catch (e: SQLiteException) {
                                                LogUtil.e(e)
                                                flag = -2
                                            }
                                        } else {
                                            flag = -1
                                        }
                                    }
                                }
                            }
                        }
                        flag
                    }
                }
            }
            doSendFailMsgCallback.onStatusChanged(ret)
        }
    }

    /**
     * Keeps a message whose send failed, so resendFailMsg sends it again after the next bind.
     * locationTime and point identify the location it carries.
     */
    fun saveFailMsg(msgEntity: NettyMsgEntity, locationTime: Long, point: String) {
        launch(Dispatchers.IO) {
            try {
                // Writes the same TcpMsgJson shape that convertToNettyMsg reads back.
                val msg = MoshiFactory.build().adapter<TcpMsgJson>(TcpMsgJson::class.java).toJson(
                    TcpMsgJson(msgEntity.id, msgEntity.confirm, msgEntity.type, msgEntity.body, msgEntity.time)
                )
                tcpMsgDao.insert(TcpMsgEntity(msg, locationTime, point))
            } catch (e: Exception) {
                // Any serialization or insert error is only logged, so that message is not kept.
                LogUtil.e(e)
            }
        }
    }

    /**
     * Returns null on any exception. If fromJson yields null, it still returns a NettyMsgEntity
     * with default fields.
     */
    private fun convertToNettyMsg(msg: String): NettyMsgEntity? {
        try {
            val adapter = MoshiFactory.build()
                .adapter<TcpMsgJson>(TcpMsgJson::class.java)
            val tcpMsgJson = adapter.fromJson(msg)

            val nettyMsgEntity = NettyMsgEntity()
            tcpMsgJson?.apply {
                // id is copied only when present, so a missing id leaves the entity's default in
                // place.
                id?.apply {
                    nettyMsgEntity.id = this
                }
                nettyMsgEntity.confirm = confirm
                nettyMsgEntity.type = type
                nettyMsgEntity.body = body
                nettyMsgEntity.time = time
            }
            return nettyMsgEntity
        } catch (e: Exception) {
            return null
        }
    }
}
