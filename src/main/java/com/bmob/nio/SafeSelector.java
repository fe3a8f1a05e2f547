/*
 * Wraps a Selector and adds a wakeup that keeps retrying until a select that started late has
 * returned, using a semaphore that select empties while it blocks and refills when it returns.
 */
package com.bmob.nio;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 安全的selector
 */
public final class SafeSelector {
	private Selector selector;

	// select阻塞期间该信号量没有许可，wakeupSelector据此判断是否需要两阶段唤醒
	private Semaphore selectGate;
	private boolean wakeupPending;

	/**
	 * 构造函数
	 * 
	 * @param selector
	 */
	public SafeSelector(Selector selector) {
		selectGate = new Semaphore(0);
		this.selector = selector;
	}

	/**
	 * 获取selector
	 * 
	 * @return selector
	 */
	public final Selector getSelector() {
		return selector;
	}

	/**
	 * selectNow
	 * 
	 * @return 就绪的key数量
	 * @throws IOException
	 */
	public final int selectNow() throws IOException {
		return selector.selectNow();
	}

	/**
	 * select
	 * 
	 * @param timeout
	 * @throws IOException
	 */
	public final void select(long timeout) throws IOException {
		try {
			// Permits are emptied before blocking and refilled in finally even on an exception, so
			// a successful tryAcquire means no select was blocked at that moment.
			selectGate.drainPermits();
			selector.select(timeout);
		} finally {
			selectGate.release(Integer.MAX_VALUE);
		}

	}

	/**
	 * keys
	 * 
	 * @return selector的全部key
	 */
	public final Set<SelectionKey> keys() {
		return selector.keys();
	}

	/**
	 * selectedKeys
	 * 
	 * @return 已就绪的key
	 */
	public final Set<SelectionKey> selectedKeys() {
		return selector.selectedKeys();
	}

	/**
	 * close
	 * 
	 * @throws IOException
	 */
	public final void close() throws IOException {
		selector.close();
	}

	/**
	 * isOpen
	 * 
	 * @return selector是否打开
	 */
	public final boolean isOpen() {
		return selector.isOpen();
	}

	/**
	 * wakeup，两阶段。
	 * 若当前没有select在阻塞（能取得许可），则在最多100次、每次10毫秒的等待中反复调用wakeup，
	 * 直到再次取得许可（即select已结束）为止。
	 */
	public final void wakeupSelector() {
		boolean acquired = selectGate.tryAcquire();
		selector.wakeup();
		if (acquired) {
			// Only one thread runs the retry loop at a time; any other caller returns after its
			// single wakeup.
			synchronized (this) {
				if (wakeupPending) {
					return;
				}
				wakeupPending = true;
			}
			try {
				int lockCount = 0;
				// Each failed 10 ms wait, including an interrupted one, repeats wakeup, so a
				// select that began after the first wakeup is still woken; the loop gives up after
				// 100 tries, about one second.
				while (lockCount < 100) {
					try {
						if (selectGate.tryAcquire(10, TimeUnit.MILLISECONDS)) {
							break;
						}
					} catch (InterruptedException e) {
					}
					selector.wakeup();
					lockCount++;
				}
			} finally {
				synchronized (this) {
					wakeupPending = false;
				}
			}
		}
	}
}
