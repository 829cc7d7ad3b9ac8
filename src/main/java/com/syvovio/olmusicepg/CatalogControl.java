/*
 * Holds a single current position, starting at zero, with getter and setter.
 */
package com.syvovio.olmusicepg;

public class CatalogControl {
	private int curPos = 0;

	public int getCurPos() {
		return curPos;
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

}
