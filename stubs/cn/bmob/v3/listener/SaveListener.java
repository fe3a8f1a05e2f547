// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store: the answer
// to BmobObject.save, given on the store's thread.
package cn.bmob.v3.listener;

public abstract class SaveListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
