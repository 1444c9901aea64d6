/*
 * Stand-in for the monitoring server's alert filter action, for the compiler
 * (see AlertFilterAPI).
 */
package com.adventnet.nms.eventdb;

public interface FilterAction {
}
