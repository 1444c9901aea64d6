<%--
  The StatusMessage that precompiled pages insert (tiles-defs.xml): the
  action's success or failure message, where it set one.
--%><%@ page contentType="text/html; charset=UTF-8" %><%
	String[] names = { "success", "failure" };
	for (int i = 0; i < names.length; i++) {
		Object message = request.getAttribute(names[i]);
		if (message != null) {
			out.println("<p class=\"" + names[i] + "\">" + String.valueOf(message).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>");
		}
	}
%>
