/*
 * Declares the server operations for one module: query by createDateTime or by modification after
 * a BmobDate, and insert from a local object. Updates take a local or server object and an
 * objectId, and deletes take an objectId. Each write reports success as a boolean.
 */
package com.brararix.diaryprivate.synchronize;

import cn.bmob.v3.datatype.BmobDate;

import java.util.List;

public interface ServerOperator<S extends ServerObject, L extends LocalObject> {
    /** 查询指定createDateTime的记录 */
    List<S> queryCertainOne(String userId, String createDateTime);
    /** 查询某个用户某个模块修改时间在某个时间点之后的修改记录 */
    List<S> queryUpdateAfter(String userId, BmobDate datetime);

    /** 插入该对象 */
    boolean insert(L localObject);
    /** 更新该对象 */
    boolean update(L localObject, String objectId);
    /** 更新该对象 */
    boolean update(S serverObject, String objectId);
    /** 删除该对象 */
    boolean delete(String objectId);
}
