/*
 * Collects help-desk definitions delivered as an RSS feed and exposes them as lookups. processFeed
 * is the listener callback. It walks the channel's items and, by each item's GUID, stores raw
 * category, priority and technician text and a link. It also parses two trees from
 * newline-and-comma text into JSONObjects held in csiObj and grpTechObj. The getters read those
 * two trees afterwards, so they return empty lists until a feed carrying the trees has been
 * processed; each later feed overwrites the public fields.
 */
package com.adventnet.me.opmanager.webclient.admin.rss.servicedesk;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.ItemIF;
import com.adventnet.rss.core.RssEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetreiveFeedHandler implements FeedReceiveListener
{
	/**
	 * Raw description text of the matching feed item; it stays empty when the feed lacks that
	 * item.
	 */
	public String category="";
	public String priority="";
	public String technician="";
	/**
	 * Category tree: each category name maps to a subcategory object, or to a JSONArray of them
	 * when a category spans several; each subcategory maps to an item string or an array of them.
	 */
	public JSONObject csiObj = null;
	/**
	 * Group tree: each group name maps to one technician string or an array of them, with the
	 * empty string standing for a group that has no technician.
	 */
	public JSONObject grpTechObj = null;
	/**
	 * Group names in first-seen order without duplicates, rebuilt on each group-tree parse.
	 */
	public ArrayList grpList = null;
	public URL link = null;
	


	/*Called once feed fetching is completed from service desk..*/
	
	public void processFeed(RssEvent rssEvent)
   	{
			try
			{
				ChannelIF channel = rssEvent.getChannel();
				if (channel == null) 
				{ 
					return;      
				}
				Collection itemColl = channel.getItems();      
				if (itemColl != null)
				{
					Iterator itemIter = itemColl.iterator(); // Obtain the items of the channel
					if(itemIter != null)
					{
						while(itemIter.hasNext())
						{
							ItemIF item = (ItemIF) itemIter.next();            
							String guid = item.getGuid();
							if (guid == null)
							{
								continue;
							}
							// GUIDs are matched case-insensitively. An item whose GUID repeats
							// overwrites the earlier value, and any exception stops the walk while
							// keeping the fields already set.
							if (guid.equalsIgnoreCase("CategoryDefinitions:GUID")) 
							{
								category = item.getDescription().toString();
								System.out.println("DEBUG:::The Category obtained is ::::"+category);
								
							}
							else if(guid.equalsIgnoreCase("PriorityDefinitions:GUID"))
							{
								priority=item.getDescription().toString();
							}
							else if(guid.equalsIgnoreCase("TechnicianDefinitions:GUID"))
							{
								technician=item.getDescription().toString();
							}
							else if(guid.equalsIgnoreCase("Link:GUID"))
							{
								link = item.getLink();
							}
							else if(guid.equalsIgnoreCase("CSITree:GUID"))
							{
								csiObj = parseCSITree(item.getDescription().toString());
							}
							else if(guid.equalsIgnoreCase("GroupTechTree:GUID"))
							{
								grpTechObj = parseGroupTechTree(item.getDescription().toString());
							}
						}
					}
				}
			}
		  	catch(Exception ex)
		  	{
			   ex.printStackTrace();	     
		  	}
	}
	
	private JSONObject parseCSITree(String csiStr)
	{
		JSONObject csi = new JSONObject();
		try
		{
			System.out.println("csi tree desc:"+csiStr);
			// Each line is category,subcategory,item. Literal commas inside a field arrive as
			// &comma; and are restored only after splitting, so they cannot shift fields.
			// String.split drops trailing empty fields, so "A,B," gives two fields and an empty
			// item, and a line with one field or more than three fields gets an empty subcategory.
			String csiArr[] = csiStr.split("\n");
			// itemObj carries the last subcategory object across lines, so consecutive lines for
			// the same subcategory append to it.
			JSONObject itemObj = new JSONObject();
			for(int i=0;i<csiArr.length;i++)
			{
				String eachArr[] = csiArr[i].split(",");
				int len = eachArr.length;
				String catName = replaceCommaChar(eachArr[0]);
				String val = "";
				String itemVal = "";
				if(len==2)
				{
					val = replaceCommaChar(eachArr[1]);
				}
				else if(len==3)
				{
					val = replaceCommaChar(eachArr[1]);
					itemVal = replaceCommaChar(eachArr[2]);
				}
				
				// Example: "Hw,Printer,Laser" then "Hw,Printer,Ink" yields
				// {Hw:{Printer:[Laser,Ink]}}. The second line appends in place and skips the outer
				// accumulate via continue, because itemObj is already held in csi. A following
				// "Hw,Monitor" makes a new object, turning Hw into [{Printer:...},{Monitor:""}].
				if(val.equals(""))
				{
					// A line without a subcategory still records the category, with an empty
					// object.
					itemObj = new JSONObject();
				}
				else if(csi.has(catName))
				{	
					if(itemObj.has(val))
					{
						itemObj.accumulate(val,itemVal);
						continue;
					}
					else
					{
						itemObj = new JSONObject();
						itemObj.accumulate(val,itemVal);
					}
				}
				else
				{
					itemObj = new JSONObject();
					itemObj.accumulate(val,itemVal);
				}
				csi.accumulate(catName,itemObj);
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception while parsing csi tree:"+e);
			e.printStackTrace();
		}
		// On an exception the lines parsed so far are returned.
		return csi;
	}
	
	private JSONObject parseGroupTechTree(String grpTechStr)
	{
		JSONObject grpTech = new JSONObject();
		try
		{		
			// Each line is group,technician with &comma; escapes. A one-field line records the
			// group with an empty technician, and a repeated group accumulates into an array.
			String[] grpTechArr = grpTechStr.split("\n");
			grpList = new ArrayList();
			for(int i=0;i<grpTechArr.length;i++)
			{
				String eachArr[] = grpTechArr[i].split(",");
				String grpName = replaceCommaChar(eachArr[0]);
				if(!grpList.contains(grpName))
				{
					grpList.add(grpName);
				}
				String techName="";
				if(eachArr.length==2)
				{
					techName = replaceCommaChar(eachArr[1]);
				} 
				grpTech.accumulate(grpName,techName);
			}
		}
		catch(Exception e)
                {   
                        System.out.println("Exception while parsing group tech tree:"+e);
                        e.printStackTrace();
                }   
		return grpTech;
	}
	
	private String replaceCommaChar(String str)
    {
		// replaceAll takes a regex, but &comma; holds no special characters, so it matches
		// literally.
		return str.replaceAll("&comma;",",");
	}
	
	/** The subcategories of the category in the help desk's category tree. */
	public List<String> getSubCategories(String category)
	{
		List<String> subCategories = new ArrayList<String>();
		// Collects the keys of every subcategory object, so a category split over an array yields
		// all of them in tree order; an unknown category gives an empty list.
		for (JSONObject items : categoryItems(category))
		{
			subCategories.addAll(items.keySet());
		}
		return subCategories;
	}

	/** The items of the subcategory of the category (none where the tree gives none). */
	public ArrayList<String> getItems(String category, String subCategory)
	{
		ArrayList<String> items = new ArrayList<String>();
		for (JSONObject subCategories : categoryItems(category))
		{
			// opt returns null where an object lacks the subcategory, and values turns null into
			// no entries, so only objects holding it contribute.
			items.addAll(values(subCategories.opt(subCategory)));
		}
		return items;
	}

	/** The technicians of the group in the help desk's group tree. */
	public List<String> getTechnicians(String group)
	{
		// Returns an empty list before a group tree is parsed or for an unknown group; values
		// filters out the empty placeholder technician.
		return values(grpTechObj == null ? null : grpTechObj.opt(group));
	}

	// the category's subcategories, one object or an array of them
	private List<JSONObject> categoryItems(String category)
	{
		List<JSONObject> objects = new ArrayList<JSONObject>();
		Object value = csiObj == null ? null : csiObj.opt(category);
		// The loop runs only for an array. A single object is handled by the check below, and
		// anything else, null included, gives an empty list.
		for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++)
		{
			objects.add(((JSONArray) value).getJSONObject(i));
		}
		if (value instanceof JSONObject)
		{
			objects.add((JSONObject) value);
		}
		return objects;
	}

	// a value, or the values of an array, that are not empty
	private static List<String> values(Object value)
	{
		List<String> values = new ArrayList<String>();
		// Recurses into array elements, then adds a non-array value's text unless it is empty, so
		// ["a","","b"] becomes [a, b].
		for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++)
		{
			values.addAll(values(((JSONArray) value).get(i)));
		}
		if (value != null && !(value instanceof JSONArray) && !value.toString().isEmpty())
		{
			values.add(value.toString());
		}
		return values;
	}

	/**
	 * Fetch errors are ignored, and the fields keep their last values.
	 */
	public void errorOccured(RssEvent rssEvent) {}
	
	/**
	 * Returns a fresh empty table on each call.
	 */
	public Hashtable getHash() { return new Hashtable(); }
}
