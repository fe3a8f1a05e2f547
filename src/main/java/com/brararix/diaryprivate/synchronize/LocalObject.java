package com.brararix.diaryprivate.synchronize;

/**
 * 客户端访问对象，与服务器对象相对应
 */
public abstract class LocalObject implements AccessField {
}
