// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store: the answer
// to BmobQuery.findObjects, given on the store's thread. The subclass names the row type as its
// type argument (class X extends FindListener<Row>), which is how the query finds the table.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);
}
