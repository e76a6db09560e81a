/*
 * Picks the engine store by flag: true gives a new WFEngQCache, false gives a new WFEngNoQCache.
 */
package com.ixleto.workflow.engine.store;

public class WFEngQ_Factory {

	public WFEngQ_Factory() {
	}

	public final WFEngWI_Store getEngStore(boolean pCacheFlag) {
		WFEngWI_Store lStore;
		if (pCacheFlag) {
			lStore = new WFEngQCache();
		} else {
			lStore = new WFEngNoQCache();
		}
		return lStore;
	}
}
