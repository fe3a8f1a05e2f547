// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.resource.ResourceFactory. Bmob's
// file server is not rebuilt here, so there is no resource for any packet type.
package com.bmob.btp.resource;

import com.bmob.btp.command.Resource;
import com.bmob.btp.constant.PacketType;

public final class ResourceFactory {
    public static Resource create(PacketType type) {
        throw new IllegalArgumentException("no resource for packet type " + type);
    }
}
