/*
 * Stand-in for the monitoring server's device object: a managed object with
 * its category and router flag (columns of ManagedObject), as TopoAPI reads
 * and writes it.
 */
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.ManagedObject;

public class OpManagerObject extends ManagedObject {

	private String category;

	private boolean isRouter;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean getIsRouter() {
		return isRouter;
	}

	public void setIsRouter(boolean isRouter) {
		this.isRouter = isRouter;
	}
}
