/*
 * Lists the two playback modes, continuous and step by step.
 */
package com.elretec.taekwondo.model;

public enum PlayMode {
	CONTINUOUS, STEP_BY_STEP
}
