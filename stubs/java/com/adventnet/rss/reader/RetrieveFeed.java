/*
 * Stand-in for the feed reader's fetcher: talks to a product's server over
 * HTTP (commons-httpclient). It logs in with the login's form (its action and
 * the user and password labels) where the login has a user name, fetches a
 * feed and reads its channel's items (guid, description, link). A server that
 * does not answer, or answers other than 2xx, is an IOException.
 */
package com.adventnet.rss.reader;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.ItemIF;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RetrieveFeed {

	private final FeedLoginParams login;

	private HttpClient client;

	public RetrieveFeed(FeedObject feed) {
		login = feed.getFeedLoginParams();
	}

	/** Opens the way to the product's server, logging in where the login has a user name. */
	public void initializeConnections() throws IOException {
		client = new HttpClient();
		client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
		client.getHttpConnectionManager().getParams().setSoTimeout(5000);
		if (login.getUserName() != null) {
			login();
		}
	}

	/** Posts the login's user name and password to its form's action. */
	public void login() throws IOException {
		Properties fields = new Properties();
		fields.setProperty(login.getLabelUser(), login.getUserName() == null ? "" : login.getUserName());
		fields.setProperty(login.getLabelPass(), login.getPassword() == null ? "" : login.getPassword());
		post(login.getActionClass(), fields);
	}

	/** Posts the fields, form-encoded, to a path of the product's server; its answer. */
	public String post(String path, Properties fields) throws IOException {
		PostMethod post = new PostMethod(login.getProtocol() + "://" + login.getRemoteHost() + ":" + login.getRemotePort() + path);
		for (Enumeration names = fields.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			post.addParameter(name, fields.getProperty(name));
		}
		return execute(post);
	}

	/** Fetches the feed: the channel of its items. */
	public ChannelIF getDataAndParse(FeedURL url) throws Exception {
		String body = execute(new GetMethod(url.getFeedUrl()));
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes("UTF-8")))
				.getElementsByTagName("item");
		final Vector channel = new Vector();
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			channel.add(new Item(text(item, "guid"), text(item, "description"), text(item, "link")));
		}
		return () -> channel;
	}

	public void releaseConnection() {
		client = null;
	}

	private String execute(HttpMethod method) throws IOException {
		try {
			int status = client.executeMethod(method);
			String body = method.getResponseBodyAsString();
			if (status / 100 != 2) {
				throw new IOException(method.getURI() + " answered " + status);
			}
			return body == null ? "" : body;
		} finally {
			method.releaseConnection();
		}
	}

	private static String text(Element item, String name) {
		NodeList nodes = item.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private static class Item implements ItemIF {

		private final String guid;

		private final String description;

		private final String link;

		Item(String guid, String description, String link) {
			this.guid = guid;
			this.description = description;
			this.link = link;
		}

		public String getGuid() {
			return guid;
		}

		public String getDescription() {
			return description;
		}

		public URL getLink() {
			try {
				return link == null ? null : new URL(link);
			} catch (MalformedURLException e) {
				return null;
			}
		}
	}
}
