/*
 * Collects incoming ByteBuffers as a queue of chunks with a running count of unread bytes, and
 * pools heap buffers for reuse. append adds or merges a buffer and takes ownership of it, and
 * drain copies every unread byte into one array. Emptied chunks go back through recycle into a
 * static pool that obtain draws from; the pool and its counters are shared by all instances,
 * guarded by LOCK, and skipped on the Android main thread.
 */
package com.bmob.nio;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * 字节流操作
 */
public class ChunkedByteBuffer {

	/**
	 * 按照容量排序的字节流Comparator
	 */
	static final class CapacityComparator implements Comparator {
		/**
		 * Orders by ascending capacity, so the pool's head is always its smallest buffer.
		 */
		@Override
		public final int compare(Object lhs, Object rhs) {
			ByteBuffer one = (ByteBuffer) lhs;
			ByteBuffer two = (ByteBuffer) rhs;
			if (one.capacity() == two.capacity())
				return 0;
			return one.capacity() > two.capacity() ? 1 : -1;
		}
	}

	/**
	 * 一个优先级队列
	 */
	private static PriorityQueue<ByteBuffer> bufferPool = new PriorityQueue<ByteBuffer>(8, new CapacityComparator());
	/**
	 * 最大字节流
	 */
	private static int MAX_SIZE = 1048576;
	/**
	 * 最大容纳量
	 */
	public static int maxPooledCapacity = 262144;
	/**
	 * 被池化的字节
	 */
	private static int pooledBytes = 0;
	/**
	 * 最大的池化容纳量
	 */
	private static int largestPooled = 0;
	/**
	 * 锁
	 */
	private static final Object LOCK = new Object();

	/**
	 * 空的字节流
	 */
	private static ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);

	/**
	 * 合并后的字节流
	 */
	private BufferDeque<ByteBuffer> chunks;
	/**
	 * 字节流的大小端
	 */
	private ByteOrder byteOrder = java.nio.ByteOrder.BIG_ENDIAN;
	/**
	 * 剩余的容量
	 */
	private int remaining = 0;

	/**
	 * 取出全部剩余字节
	 * 
	 * @return 剩余字节
	 */
	public final byte[] drain() {
		if (chunks.size() == 1) {
			ByteBuffer buffer = chunks.peek();
			if (buffer.capacity() == remaining && buffer.isDirect()) {
				remaining = 0;
				return chunks.remove().array();
			}
		}
		// Copies from each chunk's current position until remaining bytes are read, removing and
		// recycling each chunk it empties; chunks holding 3 and 5 unread bytes give an 8-byte
		// array and an empty queue.
		int dataSize = remaining;
		byte data[] = new byte[dataSize];
		int toRead = dataSize;
		int destOffset = 0;
		while (toRead > 0) {
			ByteBuffer buffer = chunks.peek();
			int toReadInChunk = Math.min(buffer.remaining(), toRead);
			buffer.get(data, destOffset, toReadInChunk);
			toRead -= toReadInChunk;
			destOffset += toReadInChunk;
			if (buffer.remaining() == 0) {
				chunks.remove();
				recycle(buffer);
			}
		}
		remaining -= dataSize;
		return data;
	}

	/**
	 * 字节剩余的容量
	 * 
	 * @return 剩余字节数
	 */
	public final int remaining() {
		return remaining;
	}

	/**
	 * 构造函数
	 */
	public ChunkedByteBuffer() {
		chunks = new BufferDeque<ByteBuffer>();
	}

	/**
	 * 追加字节流
	 * 
	 * @param b
	 */
	public final void append(ByteBuffer b) {
		if (b.remaining() <= 0) {
			recycle(b);
			return;
		}
		int nextRemaining = b.remaining();
		if (remaining >= 0) {
			remaining = remaining + nextRemaining;
		}
		if (chunks.size() > 0) {
			ByteBuffer last = chunks.getLast();
			// If the last chunk has spare room past its limit, b is copied there: the mark keeps
			// the read position, the limit grows by b's size (100 to 150 for 50 bytes), and b is
			// recycled, so callers must not reuse b after append.
			if (last.capacity() - last.limit() >= b.remaining()) {
				last.mark();
				last.position(last.limit());
				last.limit(last.capacity());
				last.put(b);
				last.limit(last.position());
				last.reset();
				recycle(b);
				trim();
				return;
			}
		}
		chunks.add(b);
		trim();
	}

	/**
	 * 获取缓冲池，主线程上不使用缓冲池
	 */
	private static PriorityQueue<ByteBuffer> getPool() {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			return bufferPool;
		}
		return null;
	}

	/**
	 * 回收一个buffer
	 * 
	 * @param b
	 */
	public static void recycle(ByteBuffer b) {
		if (b == null) {
			return;
		}
		if (b.isDirect())
			return;
		// Only heap buffers whose backing array exactly covers their capacity, between 8192 and
		// maxPooledCapacity bytes, are pooled.
		if (b.arrayOffset() != 0 || b.array().length != b.capacity())
			return;
		if (b.capacity() < 8192 || b.capacity() > maxPooledCapacity) {
			return;
		}
		PriorityQueue<ByteBuffer> pool = getPool();
		if (pool == null)
			return;
		synchronized (LOCK) {
			// Once the pool is over MAX_SIZE, smaller pooled buffers are evicted to make room; b
			// is added only if the total then drops to MAX_SIZE or below, so the pool can exceed
			// it by one buffer.
			while (pooledBytes > MAX_SIZE && pool.size() > 0 && pool.peek().capacity() < b.capacity()) {
				ByteBuffer buf = pool.remove();
				pooledBytes -= buf.capacity();
			}
			if (pooledBytes > MAX_SIZE)
				return;
			b.position(0);
			b.limit(b.capacity());
			pooledBytes += b.capacity();
			pool.add(b);
			largestPooled = Math.max(largestPooled, b.capacity());
		}
	}

	/**
	 * 获得一个字节流
	 * 
	 * @param targetCapacity
	 * @return 容量不小于targetCapacity的字节流
	 */
	public static ByteBuffer obtain(int targetCapacity) {
		if (targetCapacity <= largestPooled) {
			PriorityQueue<ByteBuffer> pool = getPool();
			if (pool != null) {
				synchronized (LOCK) {
					// Removes buffers smallest first and drops those too small instead of putting
					// them back; without a match a fresh heap buffer of at least 8192 bytes is
					// allocated, so obtain(100) on an empty pool gives capacity 8192.
					while (pool.size() > 0) {
						ByteBuffer buffer = pool.remove();
						if (pool.size() == 0)
							largestPooled = 0;
						pooledBytes -= buffer.capacity();
						if (buffer.capacity() >= targetCapacity)
							return buffer;
					}
				}
			}
		}
		return ByteBuffer.allocate(Math.max(8192, targetCapacity));
	}

	/**
	 * 判断是否还有剩余字节
	 * 
	 * @return 有剩余字节时为true
	 */
	public final boolean hasRemaining() {
		return remaining > 0;
	}

	/**
	 * 剔除已读完的字节流
	 */
	private void trim() {
		if (remaining < 0) {
			throw new IllegalArgumentException("count : " + remaining + "/" + 0);
		}
		ByteBuffer buffer = chunks.peek();
		while (buffer != null && !buffer.hasRemaining()) {
			ChunkedByteBuffer.recycle(chunks.remove());
			buffer = chunks.peek();
		}
		if (buffer == null)
			return;
		if (buffer.remaining() >= 0) {
			buffer.order(byteOrder);
			return;
		}
		ByteBuffer e = ChunkedByteBuffer.obtain(0);
		e.limit(0);
		e.array();
		chunks.addFirst(e);
		e.order(byteOrder);
	}

}
