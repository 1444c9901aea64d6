/*
 * Stand-in for the monitoring server's branding texts: a key's value in the
 * default branding ("DefaultBrandProps") or in the current one ("brandProps"),
 * as RebrandingUtil keeps them.
 */
package com.adventnet.me.opmanager.operations.util;

import com.adventnet.me.opmanager.rebrand.RebrandingUtil;

public class BrandNameLister {

	public String get_key_cal(String key, String brandProps) {
		RebrandingUtil rebranding = RebrandingUtil.getInstance();
		return ("DefaultBrandProps".equals(brandProps) ? rebranding.getDefaultRebrandProps() : rebranding.getRebrandProps()).getProperty(key);
	}
}
