// Plain stand-in for the Bmob client's com.bmob.core.base.Message, which ResourceCache (com.bmob
// fragment) takes in its constructor and does not use.
package com.bmob.core.base;

public class Message {
}
