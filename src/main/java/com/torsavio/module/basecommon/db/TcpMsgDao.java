package com.torsavio.module.basecommon.db;

import com.torsavio.module.basecommon.entity.TcpMsgEntity;

import java.util.List;

public interface TcpMsgDao {
    /**
     * A row whose locationTime or point is already stored is ignored.
     */
    void insert(TcpMsgEntity entity);
    List<TcpMsgEntity> getAll();
    /**
     * Deletes by locTime. The unique index limits this to one row.
     */
    void deleteByLocationTime(long locTime);
}
