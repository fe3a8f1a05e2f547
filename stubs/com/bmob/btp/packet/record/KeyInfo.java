// Plain stand-in for the Bmob file-transfer client's key information: the key part of a file
// configuration (FileConfig), which the com.bmob fragment only builds.
package com.bmob.btp.packet.record;

import org.json.JSONObject;

public final class KeyInfo {
    private final JSONObject json;

    public KeyInfo(JSONObject json) {
        this.json = json;
    }
}
