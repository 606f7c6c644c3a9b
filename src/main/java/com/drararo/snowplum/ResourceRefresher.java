/*
 * A single callback through which a holder asks its owner to reload resources.
 */
package com.drararo.snowplum;

public interface ResourceRefresher {
	/**
	 * 刷新资源
	 */
	void refresh();
}
