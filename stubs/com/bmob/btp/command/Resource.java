// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.command.Resource: what
// ResourceCache (com.bmob fragment) keeps by id.
package com.bmob.btp.command;

public interface Resource {
}
