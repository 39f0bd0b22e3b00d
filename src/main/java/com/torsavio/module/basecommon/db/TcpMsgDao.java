package com.torsavio.module.basecommon.db;

import com.torsavio.module.basecommon.entity.TcpMsgEntity;

import java.util.List;

public interface TcpMsgDao {
    List<TcpMsgEntity> getAll();
    /**
     * Deletes by locTime. The unique index limits this to one row.
     */
    void deleteByLocationTime(long locTime);
}
