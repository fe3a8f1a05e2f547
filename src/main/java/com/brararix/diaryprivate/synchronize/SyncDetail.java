/*
 * Counts the records added, updated and deleted on the server and locally during one module's
 * sync, and keeps their detail strings. Each record call bumps one side's counter and appends to a
 * list that both sides share for that kind of change. getCountInfo turns the nonzero counters into
 * summary lines.
 */
package com.brararix.diaryprivate.synchronize;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步详细内容记录与输出
 */
public class SyncDetail {
    /**
     * Counters are kept per side, while each details list mixes server and local entries.
     */
    private int serverAddCount, localAddCount;
    private List<String> addDetails;
    private int serverDeleteCount, localDeleteCount;
    private List<String> deleteDetails;
    private int serverUpdateCount, localUpdateCount;
    private List<String> updateDetails;

    public SyncDetail() {
        serverAddCount = localAddCount = 0;
        addDetails = new ArrayList<>();
        serverDeleteCount = localDeleteCount = 0;
        deleteDetails = new ArrayList<>();
        serverUpdateCount = localUpdateCount = 0;
        updateDetails = new ArrayList<>();
    }

    public void serverAdd(String detail) {
        serverAddCount++;
        addDetails.add(detail);
    }

    public void localAdd(String detail) {
        localAddCount++;
        addDetails.add(detail);
    }

    public void serverDelete(String detail) {
        serverDeleteCount++;
        deleteDetails.add(detail);
    }

    public void localDelete(String detail) {
        localDeleteCount++;
        deleteDetails.add(detail);
    }

    public void serverUpdate(String detail) {
        serverUpdateCount++;
        updateDetails.add(detail);
    }

    public void localUpdate(String detail) {
        localUpdateCount++;
        updateDetails.add(detail);
    }

    /**
     * Emits one line per nonzero counter, in the order add, update, delete, with server before
     * local. For example, two serverAdd calls and one localDelete with type "笔记" give the
     * server-add line with 2, then the local-delete line with 1. With no changes the list is
     * empty.
     */
    public List<String> getCountInfo(String type) {
        List<String> countInfo = new ArrayList<>();
        if (serverAddCount > 0)
            countInfo.add(String.format("在服务器上新增 %d 个 %s", serverAddCount, type));
        if (localAddCount > 0)
            countInfo.add(String.format("在本地新增 %d 个 %s", localAddCount, type));
        if (serverUpdateCount > 0)
            countInfo.add(String.format("在服务器上修改 %d 个 %s", serverUpdateCount, type));
        if (localUpdateCount > 0)
            countInfo.add(String.format("在本地修改 %d 个 %s", localUpdateCount, type));
        if (serverDeleteCount > 0)
            countInfo.add(String.format("在服务器上删除 %d 个 %s", serverDeleteCount, type));
        if (localDeleteCount > 0)
            countInfo.add(String.format("在本地删除 %d 个 %s", localDeleteCount, type));
        return countInfo;
    }
}
