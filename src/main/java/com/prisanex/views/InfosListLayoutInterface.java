/*
 * Receives the new screen index, its signed distance from the previous one, and true for reloads
 * or false for scrolls.
 */
package com.prisanex.views;

public interface InfosListLayoutInterface {
	void onCurChileCtrlScreen(int index, int direct, boolean flag);
}
