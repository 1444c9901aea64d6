/*
 * Stand-in for the monitoring server's device lists: answered from the
 * inventory in the stand-in server's database (ManagedObject and the tables
 * beside it).
 */
package com.adventnet.me.opmanager.server.util;

public class DeviceDetailsUtil {
}
