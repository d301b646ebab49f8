/*
 * Lists the states whose ordinal is used as their integer form, with getState converting an
 * integer back to a state.
 */
package com.mitavex.doors_seasons.engine.entities;

public enum State {
	MISSING,
	CLOSED,
	AVAILABLE,
	OPENED,
	LINK;

	public int getInt() {
		return ordinal();
	}

	public static State getState(int stateInt) {
		// The index must lie from 0 to 4. Any other value throws ArrayIndexOutOfBoundsException.
		return State.values()[stateInt];
	}
}
