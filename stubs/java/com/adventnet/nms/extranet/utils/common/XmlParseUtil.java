/*
 * Stand-in for the server's XML utilities under their other package: the same
 * as com.me.opmanager.extranet.utils.common.XmlParseUtil.
 */
package com.adventnet.nms.extranet.utils.common;

public class XmlParseUtil extends com.me.opmanager.extranet.utils.common.XmlParseUtil {
}
