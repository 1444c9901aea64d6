/*
 * Thin shared front for URL monitor and template operations. It passes each call to the
 * UrlDataUtils singleton and keeps notification-profile links in step through NotificationHandler.
 * A monitor's profiles are keyed by its urlName followed by "_URL". Most methods catch exceptions,
 * print them and return null, false or an empty result. getURLTemplateList and addURLTemplate
 * instead throw to the caller, and testUrl has no handler at all.
 */
package com.adventnet.me.opmanager.webclient.admin.urlmonitor;

import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.urlmonitor.UrlDataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class URLMonitorHandler {
    private static URLMonitorHandler urlMonitorHandler;
    /**
     * Created lazily on first call and then reused by every caller.
     */
    public static URLMonitorHandler getInstance(){
        if(urlMonitorHandler==null)
            urlMonitorHandler=new URLMonitorHandler();
        return urlMonitorHandler;
    }
    /**
     * Returns null when the lookup throws, so callers must check for null.
     */
    public  Properties getURLDetails(String url){
        try{
            Vector resVec=new Vector();
            Properties p=new Properties();
            p=new Properties();
            p=UrlDataUtils.getInstance().getURLDetails(url);
            return p;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * On failure the empty Vector created above is returned, never null.
     */
    public Vector getURLList(String deviceName){
        Vector resVec=new Vector();
        try{
            resVec=UrlDataUtils.getInstance().getURLList(deviceName);
            return resVec;
        }catch(Exception e){
            e.printStackTrace();return resVec;
        }
        
    }
    public Vector getURLTemplateList() throws Exception{
        return UrlDataUtils.getInstance().getURLTemplates();
        
    }
    public String addURLTemplate(Properties p) throws Exception{
        return UrlDataUtils.getInstance().addURLTemplate(p);
    }
    /**
     * Profiles are linked only when profileIDs is not null and the result text contains "added
     * successfully". For urlName "web1" they go under "web1_URL". Any exception, including a null
     * result when profileIDs is set, is printed and gives null.
     */
    public String addURL(Properties p,String[] profileIDs){
        try{
            String res=UrlDataUtils.getInstance().addURL(p);
            if(profileIDs!=null&&res.indexOf("added successfully")!=-1){
                String name=p.getProperty("urlName")+"_URL";
                NotificationHandler.getInstance().addURLProfile(profileIDs,name);
            }
            return res;
        }catch(Exception e){
            e.printStackTrace();return null;
        }
    }
    /**
     * Makes the monitor's profile links match profileIDs. With current {1,2} and requested {2,3},
     * profile 3 is added, 2 is kept and 1 is removed. The profile sync runs even if modifyURL
     * returns false. A null profileIDs leaves all links unchanged.
     */
    public boolean modifyURL(Properties p,String[] profileIDs){
        boolean isUrl=true;
        try{
            String preName=p.getProperty("profile");
            isUrl=UrlDataUtils.getInstance().modifyURL(p);
            String name=p.getProperty("urlName")+"_URL";
            if(profileIDs!=null){
                Vector profiles=NotificationHandler.getInstance().getAssociatedProfileIds(name);
                for(String profileID:profileIDs){
                    if(!profiles.contains(profileID)){
                        String[] temp={profileID};
                        NotificationHandler.getInstance().addURLProfile(temp,name);
                    }else{
                        profiles.remove(profileID);
                    }
                }
                // What remains in profiles was linked before but is not in the request, so each is
                // removed. Its ID must parse as a long.
                Iterator<String> itr=profiles.iterator();
                while(itr.hasNext())
                    NotificationHandler.getInstance().deleteAssociatedProfile(Long.parseLong(itr.next()), name);
            }
            
            
            return isUrl;
        }catch(Exception e){
            e.printStackTrace();
            isUrl=false;return isUrl;
        }
    }
    /**
     * Profile links are removed only after the monitor delete returns. If that call throws, the
     * links are left in place and false is returned.
     */
    public boolean deleteURL(String urlName){
        boolean isUrl=true;
        try{
            isUrl=UrlDataUtils.getInstance().deleteURL(urlName);
            NotificationHandler.getInstance().deleteAssociatedProfile(urlName+"_URL");
            return isUrl;
        }catch(Exception e){
            e.printStackTrace();
            isUrl=false;
            return isUrl;
        }        
        
    }
    public boolean deleteURLTemplate(String templateName){
         boolean isUrl=true;
        try{
            isUrl=UrlDataUtils.getInstance().deleteURLTemplate(templateName); 
        }catch(Exception e){
            e.printStackTrace();
            isUrl=false;
        }
        return isUrl;
    }
    /**
     * Has no exception handling; TestUrl catches only NullPointerException from it.
     */
    public Properties testUrl(String url){
        Properties prop=new Properties();
        prop=UrlDataUtils.getInstance().testUrl(url);
      return prop;
       
    }
    public Properties checkUrl(Properties p){
        Properties resProp=new Properties();
        try{
            resProp=UrlDataUtils.getInstance().checkUrl(p);
            return resProp;
        }catch(Exception e){  e.printStackTrace();
        return null;
        }
        
    }
    /**
     * Builds a map from profile table name to a Properties object of profileId to profileName. A
     * profile whose actionName equals profileTypes[j] goes under TABLENAMES[j], so the two arrays
     * are used as parallel lists. Types with no match are skipped. An exception part-way through,
     * such as a null actionName, is printed and the map built so far is returned.
     */
    public HashMap getURLProfileDetails(String urlName){
        HashMap profilesList = new HashMap();        
        String[] keyArray = NotificationHandler.profileTypes;
        String[] valueArray = NotificationHandler.TABLENAMES;
        try{
            Vector profilesVec=NotificationHandler.getInstance().getAssociatedProfile(urlName+"_URL");
           if(profilesVec!=null &&!profilesVec.isEmpty()){
            Properties prop = null;
            for(int i=0;i<profilesVec.size();i++){
                Properties prp=(Properties)profilesVec.get(i);
                String profileType=prp.getProperty("actionName");
                for (int j = 0; j < keyArray.length; j++) {
                    if (profileType.equals(keyArray[j])) {
                        String value = valueArray[j];
                        prop = ((profilesList.get(value) == null) ? 
                            new Properties() : (Properties)profilesList.get(value));
                        prop.setProperty(prp.getProperty("profileId"), prp.getProperty("profileName"));
                        profilesList.put(value, prop);
                    }
                }
            }
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }        
      return profilesList;
        
    }
}
