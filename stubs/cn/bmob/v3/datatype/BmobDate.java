// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store: a point
// in time that BmobQuery compares with the times the store keeps (createdAt, updatedAt).
package cn.bmob.v3.datatype;

import java.util.Date;

public class BmobDate {
    private final Date date;

    public BmobDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
