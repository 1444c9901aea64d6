package com.adventnet.me.opmanager.webclient.admin.rss.deviceexpert;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.FeedReceiveListener;
import com.adventnet.rss.core.ItemIF;
import com.adventnet.rss.core.RssEvent;

import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p> This class implements the <code>FeedReceiveListener</code>
 * interface in order to receive rss feeds from the server. </p>
 */
public class DeviceExpertRetreiveFeedHandler implements FeedReceiveListener
{
    public URL link = null;
    
    /**
     * <p> Handles the received RSS feed: the link of the item whose
     * guid is "Link:GUID" is stored in <code>link</code>. </p>
     *
     * @param rssEvent the RSS event that holds the channel that
     * contains the RSS <code>item</code>s.
     */
    public void processFeed(RssEvent rssEvent)     
    {
        try
        {
            ChannelIF channel = rssEvent.getChannel(); 
            if(channel==null)//No I18N
            {
                return ;
            }
            Collection itemColl = channel.getItems();  
            if (itemColl != null) 
            {                 
                Iterator itemIter = itemColl.iterator();  
                if (itemIter != null) 
                {                     
                    while (itemIter.hasNext())
                    { 
                        ItemIF item = (ItemIF) itemIter.next(); 
                        String guid = item.getGuid();
                        if("Link:GUID".equalsIgnoreCase(guid))//No I18N
                        {
                            link = item.getLink();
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

    /**
     * <p> Called when an error occurs during the feed reception.
     * Errors are ignored here. </p>
     *
     * @param rssEvent the error feed received when an error occurs
     *        during the feed polling identified by the registered event.
     */
    public void errorOccured(RssEvent rssEvent)
    {
        
    }

    /*
     * Returns an empty hash table.
     */
    public Hashtable getHash()
    {
        return new Hashtable();
    }    
   
}
