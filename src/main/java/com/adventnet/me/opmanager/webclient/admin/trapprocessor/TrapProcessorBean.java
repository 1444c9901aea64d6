package com.adventnet.me.opmanager.webclient.admin.trapprocessor;

import org.apache.struts.action.ActionForm;

/**
 * The form of the trap processor list (TrapProcessorAction), which reads its parameters from
 * the request itself.
 */
public class TrapProcessorBean extends ActionForm {
}
