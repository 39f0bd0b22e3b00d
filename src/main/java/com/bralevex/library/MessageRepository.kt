package com.bralevex.library

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.db.MessageDao

/**
 * Push messages: the local table (dao) and the backend (api), as AppModules builds it.
 */
class MessageRepository(val dao: MessageDao, val api: LxApi)
