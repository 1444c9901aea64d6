/*
 * Stand-in for the monitoring server's sign-in, which is not rebuilt here. A
 * request that carries HTTP Basic credentials signs in as that local user; a
 * session without a user is signed in as the built-in administrator. It puts
 * the user in the session as the server's login does (userName, domainName,
 * userId, and isAuthorized: "true" where GenericUtility lets the user do the
 * guarded operations), and fills OpmThreadLocal with the user and client address that the
 * audited actions read.
 */
package standin;

import com.adventnet.me.opmanager.server.util.OpmThreadLocal;
import com.adventnet.nms.util.GenericUtility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SignInFilter implements Filter {

	public static final String ADMINISTRATOR = "admin";

	/** The form in which the stand-in server keeps passwords. */
	public static String hash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpSession session = request.getSession();
		String header = request.getHeader("Authorization");
		Map<String, Object> user = null;
		if (header != null && header.startsWith("Basic ")) {
			String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
			user = Db.row("SELECT USERID, USERNAME FROM UserAccounts WHERE USERNAME = ? AND DOMAINNAME = 'NULL' AND PASSWORD = ?",
					credentials[0], hash(credentials.length > 1 ? credentials[1] : ""));
			if (user == null) {
				((HttpServletResponse) res).sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
		} else if (session.getAttribute("userName") == null) {
			user = Db.row("SELECT USERID, USERNAME FROM UserAccounts WHERE USERNAME = ? AND DOMAINNAME = 'NULL'", ADMINISTRATOR);
		}
		if (user != null) {
			session.setAttribute("userName", user.get("USERNAME"));
			session.setAttribute("domainName", "NULL");
			session.setAttribute("userId", String.valueOf(user.get("USERID")));
			session.setAttribute("isAuthorized", String.valueOf(GenericUtility.isAuthorized((String) user.get("USERNAME"), "NULL", "Administration")));
		}
		HashMap<String, Object> audit = new HashMap<String, Object>();
		audit.put("userName", session.getAttribute("userName"));
		audit.put("clientAddress", request.getRemoteAddr());
		OpmThreadLocal.set(audit);
		try {
			chain.doFilter(req, res);
		} finally {
			OpmThreadLocal.remove();
		}
	}
}
