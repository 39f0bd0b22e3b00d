/*
 * Declares the message data-access type, which AppDatabase_Impl's configDao returns.
 */
package com.torsavio.module.basecommon.db;

public interface MessageDao {
}
