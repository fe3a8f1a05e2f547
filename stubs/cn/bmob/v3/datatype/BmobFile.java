// Small replacement for the old Bmob Android SDK (cn.bmob.v3), backed by a local store: the file
// that com.bmob.BmobProFile reports after an upload, by its name in the store and its address.
package cn.bmob.v3.datatype;

public class BmobFile {
    private final String filename;
    private final String url;

    public BmobFile(String filename, String url) {
        this.filename = filename;
        this.url = url;
    }
}
