package com.brararix.diaryprivate.synchronize;

import cn.bmob.v3.BmobObject;

/**
 * 服务器访问对象，与本地访问对象相对应
 */
public abstract class ServerObject extends BmobObject implements AccessField {
}
