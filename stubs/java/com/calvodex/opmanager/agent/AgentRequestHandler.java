/*
 * Stand-in for the monitoring server's channel to its agents: a request is
 * posted, form-encoded, to the agents' address (setting agent.url, the local
 * receiver).
 */
package com.calvodex.opmanager.agent;

import java.util.Properties;

import standin.Receiver;

public class AgentRequestHandler {

	private static final AgentRequestHandler INSTANCE = new AgentRequestHandler();

	public static AgentRequestHandler getInstance() {
		return INSTANCE;
	}

	public boolean sendRequest(Properties request) {
		return Receiver.post("agent.url", request);
	}
}
