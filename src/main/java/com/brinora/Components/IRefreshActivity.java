/*
 * Contract for screens that can be told to refresh, with any number of untyped arguments.
 */
package com.brinora.Components;

public interface IRefreshActivity {
	public void refresh(Object... param);
}
