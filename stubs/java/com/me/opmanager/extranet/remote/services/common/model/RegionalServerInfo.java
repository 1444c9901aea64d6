/*
 * Stand-in for the monitoring server's probe object (a probe of a central
 * server, a row of RegionalServers), as the device snapshot hands it out.
 */
package com.me.opmanager.extranet.remote.services.common.model;

import com.adventnet.nms.topodb.ManagedObject;

public class RegionalServerInfo extends ManagedObject {
}
