/*
 * Turns the notification-profile data kept on the server into grouped rows for an admin page, and
 * sends single-profile deletions back. getNotifications fetches a Properties through
 * RequestDispatcher with request id 208. getNotificationLists reads its actionType map and returns
 * one group per profile type, each with a localized title, shared column headers and per-profile
 * edit and delete links. deleteServices sends request id 209 with one profile under
 * DELETE_NOTIFICATIONS. Two public static lists of profile type labels, one literal and one
 * localized, are each filled with eleven entries when the class loads.
 */
package com.adventnet.me.opmanager.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.nms.util.NmsUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class NotificationClientUtil
{
    /**
     * Filled by the static block below. The initial capacity of 9 is only a hint, and the list
     * grows to hold its eleven entries.
     */
    public static ArrayList englishProfiles         = new ArrayList(9);
    public static ArrayList nativeProfiles         = new ArrayList(9);
    
    static{
        // Runs once at class load. The initializers only append, so any later call to them adds a
        // second copy of every entry.
        initializeEnglishProfiles();
        initializeNativeProfiles();
    }

    /**
     * Groups profiles by type in a local map, then emits the groups in the fixed order of
     * profileTypes rather than the key order of actionTypes. Example: profile A of type Send SMS
     * and profile B of type Send Email give two groups, the Send Email group first, each with a
     * one-row list.
     */
    public static Vector getNotificationLists(Properties notificationProps) throws Exception{
        // profileTypes and titles are parallel arrays, so the position of a type in profileTypes
        // picks its title. Send URL Email keeps its slot so the positions line up, but such
        // profiles are skipped below and never form a group.
        String[] profileTypes = {"Send URL Email","Send Email","Send SMS","Send Modem SMS","Configure Send SMS","Run System Command","Run Program","Log a Ticket","Web Alarm","Send Tweet","Send SysLog","Send Trap"};
        String titles[] = {
                                    "Send URL Email"
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.EmailProfile")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.EmailSMSProfiles")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.SMSProfiles")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.configuresendsms")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.RunSystemCommand")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.RunProgram")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.LogaTicket")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.WebAlarm")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.Twitter")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.syslog")
                                    ,NmsUtil.GetString("webclient.admin.profiledetails.trap")
        };
        // This one headers array is shared by reference by every group built in this call.
        String[] headers = {
                                    NmsUtil.GetString("webclient.admin.notification.clientutil.ProfileName")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.Edit")
                                    ,NmsUtil.GetString("webclient.admin.notification.clientutil.Delete")    
        };
        
        // Maps each type string to its group Properties, which holds title, list, profileType and
        // headers.
        Properties profiles = new Properties();
        Properties actionTypes =null;
        // A null notificationProps or one with no actionType entry gives an empty Vector. The
        // actionType keys are profile names and its values are their types.
        if(notificationProps != null )
        actionTypes = (Properties) notificationProps.get("actionType");
        if(actionTypes == null)
            return new Vector();
        Enumeration e = actionTypes.keys();

        while (e.hasMoreElements()) {

            String profileName = (String) e.nextElement();
            // Only the links use the UTF-8 URL-encoded name, so a name such as Mail Ops becomes
            // Mail+Ops in the query string while profileName keeps the raw text. profileType goes
            // into the links unencoded.
            String encodepfname=URLEncoder.encode(profileName, "UTF-8");
            // Trimmed so that a stored type with surrounding spaces still equals an entry of
            // profileTypes.
            String profileType = actionTypes.getProperty(profileName).trim();
            if(profileType.equals("Send URL Email"))                    //No I18N
            {
                continue;
            }
            int index = indexOf(profileTypes,profileType);
            // The first profile of a type creates its group, and later profiles of that type add
            // rows to the same list.
            Properties prop = (Properties) profiles.get(profileType);
            if (prop == null) {
                prop = new Properties();
                prop.setProperty("title", titles[index]);
                prop.put("list", new Vector());
                prop.put("profileType", profileType);                     //no I18N
                prop.put("headers", headers);
            }

            Vector v = (Vector) prop.get("list");
            Properties newprop = new Properties();
            String editLink = "/admin/ConfigureProfile.do?operation=modify&profiletype="+profileType+"&name="+encodepfname;
            String deleteLink = "/admin/Profiles.do?operation=delete&profiletype="+profileType+"&name="+encodepfname;
            newprop.setProperty("EditLink",editLink);
            newprop.setProperty("DeleteLink",deleteLink);
            newprop.setProperty("profileName",profileName);
            v.add(newprop);
            // Putting the group back on each pass is harmless because it is the same object, so
            // only the first put adds a key.
            profiles.put(profileType, prop);
        }

        Vector ret = new Vector();
        // Types with no profiles have no entry in profiles and add nothing, so the result holds
        // only non-empty groups.
        for(int i=0;i<profileTypes.length;i++)
        {
            if(profiles.get(profileTypes[i]) != null)
            {
                ret.add(profiles.get(profileTypes[i]));
            }
        }
        return ret;
    }
    
     /**
      * Sends request id 208 with an empty Properties and returns the reply cast to Properties. On
      * an exception the stack trace is printed and the empty Properties made at the start is
      * returned.
      */
     public static Properties getNotifications() {
        int requestid = 208;
        RequestDispatcher req = RequestDispatcher.getInstance();
        Properties prop = new Properties();

        try {
            prop = (Properties) req.getResultForRequest(new Properties(),
                    requestid, 1);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return prop;
    }
     
     /**
      * Wraps the single name in a Vector keyed by its type under DELETE_NOTIFICATIONS, adds an
      * empty ADD_NOTIFICATIONS map, and sends request id 209. The reply is not examined, so true
      * means only that the call ended without an exception, and false that one was caught and
      * printed.
      */
     public static boolean deleteServices(String profileName, String profileType)
    {
        
        try {
            String message = null;
            
            Vector profileNames = new Vector();
            profileNames.add(profileName);
            
             Hashtable hashProfiles = new Hashtable();
             hashProfiles.put(profileType, profileNames);

            Properties reqProps = new Properties();
            reqProps.put("DELETE_NOTIFICATIONS", hashProfiles);
            reqProps.put("ADD_NOTIFICATIONS", new Hashtable());
            
            RequestDispatcher req = RequestDispatcher.getInstance();
            int requestid = 209;
            reqProps = (Properties) req.getResultForRequest(reqProps,
                    requestid, 1);
            
            message =  NmsUtil.GetString("webclient.admin.services.delete.success");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
     
     
    /**
     * Linear search with equals that returns the first matching position, or -1 if there is none.
     * Entries of arr must be non-null, while a null s simply matches nothing.
     */
    private static int indexOf(String[] arr, String s) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }
     /**
      * Literal type names, appended in this order on each call.
      */
     public static void initializeEnglishProfiles(){
        englishProfiles.add("Send Email");                      //No I18N
        englishProfiles.add("Send SMS");                        //No I18N
        englishProfiles.add("Send Modem SMS");                  //No I18N
        englishProfiles.add("Configure Send SMS");              //No I18N
        englishProfiles.add("Run Program");                     //No I18N
        englishProfiles.add("Run System Command");              //No I18N
        englishProfiles.add("Log a Ticket");                    //No I18N
        englishProfiles.add("Web Alarm");                       //No I18N
        englishProfiles.add("Send Tweet");                      //No I18N
        englishProfiles.add("Send SysLog");                     //No I18N
        englishProfiles.add("Send Trap");                       //No I18N
     }
    
    /**
     * Labels are resolved through NmsUtil.GetString when this runs at class load, so the list
     * keeps the text returned at that time.
     */
    public static void initializeNativeProfiles(){
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.sendemail"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.sendemailsms"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.sendsms"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.configuresendsms"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.runprogram"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.runsystemcommand"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.LogaTicket"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.WebAlarm"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.Twitter"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.syslog"));
        nativeProfiles.add(NmsUtil.GetString("webclient.admin.profiledetails.trap"));
    }
}
