// Plain stand-in for the Bmob client's com.bmob.nio.BufferDeque: the deque of buffers that
// ChunkedByteBuffer (com.bmob fragment) keeps.
package com.bmob.nio;

import java.util.ArrayDeque;

public class BufferDeque<T> extends ArrayDeque<T> {
}
