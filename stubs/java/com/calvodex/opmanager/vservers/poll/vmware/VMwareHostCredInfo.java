/*
 * Stand-in for the monitoring server's credential of a VMware host: that the
 * host has one (a VICredentialMap row).
 */
package com.calvodex.opmanager.vservers.poll.vmware;

public class VMwareHostCredInfo {
}
