<%--
  The downtime schedules (maintenance tasks), drawn by the table tags: each task's name links to its edit form, its
  check box carries its id, and Delete hands the ticked ids to the task list action.
--%><%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/webclient.tld" prefix="wc" %><!DOCTYPE html>
<html>
<head><title>Downtime schedules</title>
<script>
function boxes() {
	return document.querySelectorAll("input[type=checkbox]");
}
function catchclick(box) {
	if (box.name == "sel") {
		for (var i = 0, all = boxes(); i < all.length; i++) all[i].checked = box.checked;
	}
}
function deleteObject() {
	var keys = [];
	for (var i = 0, all = boxes(); i < all.length; i++) if (all[i].name != "sel" && all[i].checked) keys.push(all[i].value);
	if (keys.length > 0) location.href = "/admin/MaintenanceTaskListAction.do?keys=" + keys.join(",");
}
function gotoURL(url) {
	location.href = url;
}
</script>
</head>
<body>
<h2>Downtime schedules</h2>
<wc:showTable query="select m.MS_INSTANCEID, m.MS_NAME, REGEXP_REPLACE(c.CS_REPEAT_FREQUENCY, '/.*', '') as RECURRENCE,
		case when m.MS_STATUS <> 'enabled' then 'Disabled' when exists (select 1 from ElementsOnMaintenance e where e.TASKID = m.MS_INSTANCEID)
		then 'EnabledRunning' else 'Enabled' end as STATUS,
		cast(timestampadd(millisecond, t.NEXTRUN, timestamp with time zone '1970-01-01 00:00:00+00') as timestamp) as NEXTRUN
		from MaintenanceTask m left join CalendarSchedule c on c.CS_SCHEDULEID = m.MS_UNMANAGE_SCHEDULEID
		left join TimeMap t on t.SCHEDULEID = m.MS_UNMANAGE_SCHEDULEID order by m.MS_NAME">
	<wc:checkColumn name="sel"><wc:linkColumn columnName="MS_INSTANCEID"/></wc:checkColumn>
	<wc:showColumn columnName="MS_NAME" displayName="Name" linkURL="/admin/MaintenanceAction.do?"><wc:linkColumn columnName="MS_INSTANCEID"/></wc:showColumn>
	<wc:showColumn columnName="RECURRENCE" displayName="Recurrence"/>
	<wc:showColumn columnName="STATUS" displayName="Status"/>
	<wc:showColumn columnName="NEXTRUN" displayName="Next window"/>
</wc:showTable>
</body>
</html>
