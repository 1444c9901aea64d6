<%--
  The plain shared view of every forward that has no page of its own: the
  messages and errors, the request attributes, and the form bean's fields as
  inputs that post back to the action.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.struts.Globals,org.apache.struts.action.*,org.apache.commons.beanutils.*" %><%!
	static String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void messages(JspWriter out, String title, Object messages) throws java.io.IOException {
		if (messages instanceof ActionMessages && !((ActionMessages) messages).isEmpty()) {
			out.println("<h2>" + title + "</h2><ul class=\"" + title.toLowerCase() + "\">");
			for (Iterator i = ((ActionMessages) messages).get(); i.hasNext();) {
				out.println("<li>" + esc(((ActionMessage) i.next()).getKey()) + "</li>");
			}
			out.println("</ul>");
		}
	}
%><%
	ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
%><!DOCTYPE html>
<html>
<head><title><%= mapping != null ? esc(mapping.getPath()) : "" %></title></head>
<body>
<%
	messages(out, "Messages", request.getAttribute(Globals.MESSAGE_KEY));
	messages(out, "Errors", request.getAttribute(Globals.ERROR_KEY));
%>
<h2>Attributes</h2>
<dl>
<%
	for (Enumeration names = request.getAttributeNames(); names.hasMoreElements();) {
		String name = (String) names.nextElement();
		if (!name.startsWith("org.apache.struts.") && !name.startsWith("javax.") && !name.startsWith("org.eclipse.")) {
			out.println("<dt>" + esc(name) + "</dt><dd id=\"" + esc(name) + "\">" + esc(request.getAttribute(name)) + "</dd>");
		}
	}
%>
</dl>
<%
	Object form = null;
	if (mapping != null && mapping.getAttribute() != null) {
		form = "session".equals(mapping.getScope()) ? session.getAttribute(mapping.getAttribute()) : request.getAttribute(mapping.getAttribute());
	}
	if (mapping != null) {
%>
<form method="post" action="<%= request.getContextPath() + esc(mapping.getPath()) %>.do">
<%
		if (mapping.getParameter() != null) {
			out.println("<label>" + esc(mapping.getParameter()) + " <input name=\"" + esc(mapping.getParameter()) + "\"></label><br>");
		}
		if (form instanceof DynaBean) {
			DynaProperty[] properties = ((DynaBean) form).getDynaClass().getDynaProperties();
			for (int i = 0; i < properties.length; i++) {
				String name = properties[i].getName();
				Object value = ((DynaBean) form).get(name);
				Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value == null ? "" : value };
				for (int j = 0; j < values.length; j++) {
					out.println("<label>" + esc(name) + " <input name=\"" + esc(name) + "\" value=\"" + esc(values[j]) + "\"></label><br>");
				}
			}
		} else if (form instanceof com.adventnet.me.opmanager.webclient.admin.customgraph.BulkForm) {
			// a form of mapped fields, value(key)
			Map fields = new TreeMap(((com.adventnet.me.opmanager.webclient.admin.customgraph.BulkForm) form).getMap());
			for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
				Map.Entry field = (Map.Entry) i.next();
				Object[] values = field.getValue() instanceof Object[] ? (Object[]) field.getValue() : new Object[] { field.getValue() };
				for (int j = 0; j < values.length; j++) {
					out.println("<label>" + esc(field.getKey()) + " <input name=\"value(" + esc(field.getKey()) + ")\" value=\"" + esc(values[j]) + "\"></label><br>");
				}
			}
		}
%>
<input type="submit" name="Submit" value="Submit">
</form>
<%
	}
%>
</body>
</html>
