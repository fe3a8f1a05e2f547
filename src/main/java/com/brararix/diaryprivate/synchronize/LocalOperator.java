/*
 * Declares the local store operations for one module. Records are read by creation time or by
 * modification after a time, and server objects are applied as inserts or as updates keyed by
 * createDateTime. Deletion is also by createDateTime.
 */
package com.brararix.diaryprivate.synchronize;

import android.net.Uri;

import java.util.List;

public interface LocalOperator<S extends ServerObject, L extends LocalObject> {
    /** 查询指定createDateTime的记录 */
    L queryCertainOne(String userId, String createDateTime);
    /** 查询某个用户某个模块修改时间在某个时间点之后的修改记录 */
    List<L> queryUpdateAfter(String userId, String dateTime);

    /** 插入该对象 */
    Uri insert(S serverObject);
    /** 更新该对象 */
    int update(S serverObject, String createDateTime);
    /** 删除该对象 */
    boolean delete(String createDateTime);
}
