/*
 * Builds the request URLs and JSON request bodies for a REST service and a web front end, all as
 * plain strings. URL builders read the mutable static host settings (UrlProtocol, WebService,
 * UrlService, UrlToken) at call time and join them to fixed path constants and query parameters.
 * Those statics must therefore be set before a URL is built, and a later change affects every URL
 * built after it. Query values are appended exactly as given. Most body builders write JSON text
 * by hand, sending text through quote and numeric-looking text through number; PostSysLogsParam
 * uses JSONObject instead.
 */
package com.briletix.kq.zhihuizhenduan.netrequest;

import android.text.TextUtils;

import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.TextUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestSite {

    /**
     * Prefix used only by WebMainPath and by the IP-and-port builders; the other Web* page
     * builders start directly at WebService and carry no protocol.
     */
    public static String UrlProtocol = "https://";
    /**
     * Appended as the token query parameter by the Web* page builders; while it is empty they end
     * in "token=" with no value.
     */
    public static String UrlToken = "";

    //服务主机地址, 域名、服务器名称、IP地址, 不包含协议
    public static String WebService ="service.example";
    //服务请求地址
    public static String UrlService = "";

    //语音服务请求地址
    public static String UrlServiceAudio = "";

    /**
     * Each path begins with "/" and is concatenated straight onto UrlService or onto "protocol +
     * ip:port", with no separator added between them.
     */
    private static String UrlService_GetHeartbeatPath = "/api/System/Heartbeat";
    private static String UrlService_GetServiceInfoPath = "/api/TeachingSet/GetSetting";
    private static String UrlService_GetQueryUsablePath = "/api/ServerManage/QueryUsable";
    private static String UrlService_PostRegVideoSourcePath = "/api/TeachingEndPoint/VideoSourceReg";
    private static String UrlService_PostDelVideoSourcePath = "/api/TeachingEndPoint/DeleteVideoSource";
    private static String UrlService_GetCheckSIDPath = "/api/System/CheckSID";
    private static String UrlService_GetPointListPath = "/api/TeachingEndPoint/PowerEndPoints";
    private static String UrlService_GetPowerEndPointsControlledPath = "/api/TeachingEndPoint/PowerEndPointsControlled";
    private static String UrlService_PostUpdateWindowSetPath = "/api/TeachingEndPoint/UpdateWindowSet";
    private static String UrlService_PostRegisteredServicePath = "/api/TeachingEndPoint/RegisterPoint";
    private static String UrlService_PostPointSettingInfoPath = "/api/TeachingEndPoint/SavePointSet";
    private static String UrlService_PostCheckOnlinePath = "/api/System/CheckOnline";
    private static String UrlService_GetSliceFileMergePath = "/api/File/FileMerge";
    private static String UrlService_PostFileFormPath = "/api/File/FileForm";
    private static String UrlService_PostFileBinaryPath = "/api/File/FileBinary";
    private static String UrlService_PostFileBinarySlicePath = "/api/File/FileSlice";
    private static String UrlService_GetFileInfoPath = "/api/File/FileInfo";
    private static String UrlService_GetDictAllItemsPath = "/api/Dict/AllItems";
    private static String UrlService_GetTeachListPath = "/api/TeachingEndPoint/TakeControlledList";
    private static String UrlService_GetControlHasBGMPath = "/api/RolePower/HasBGM";
    private static String UrlService_PostNewPatientPath = "/api/Operation/NewOperation";
    private static String UrlService_PostCheckOpRecordPath = "/api/Operation/CheckOpRecord";
    private static String UrlService_PostSysLogsPath = "/api/SysLogs/Log";
    private static String UrlService_PostSaveAnnexPath = "/api/Operation/SaveAnnex";
    private static String UrlService_PostClerkPageListPath = "/api/Organization/ClerkPageList";
    private static String UrlService_PostUserLoginPath = "/api/System/Login";
    private static String UrlService_PostTotalStorePath = "/api/ServerManage/TotalStore";
    private static String UrlService_GetFamilyLocutoryListPath = "/api/TeachingEndPoint/QueryPoint";
    private static String UrlService_GetPatientListPath = "/api/Operation/Operations";
    private static String UrlService_GetPerformerListPath = "/api/Operation/GetPerformer";
    private static String UrlService_GetOperationClerkPath = "/api/Organization/OperationClerk";
    private static String UrlService_GetOpAssessPath = "/api/Assess/GetOpAssess";
    private static String UrlService_GetOpAnnexPath = "/api/Operation/OpAnnex";
    private static String UrlService_GetPointSettingInfoPath = "/api/TeachingEndPoint/QueryPointSet";

    /**
     * The main path is added only in test mode by WebMainPath; the remaining routes begin with
     * "/#/" and are appended directly after WebService.
     */
    private static String WebService_MainPath = "/KQApp";
    private static String WebService_ScreenSettingPath = "/#/controlSettingEX";
    private static String WebService_ControlSettingPath = "/#/touchSettingEX";
    private static String WebService_ClientSettingPath = "/#/clientSettingEX";
    private static String WebService_ServiceSettingPath = "/#/serviceSettingEX";
    private static String WebService_BackMusicControlPath = "/#/BackgroundMusicControl";
    private static String WebService_BackMusicServerPath = "/#/BackgroundMusicSS";
    private static String WebService_PatientProjectionPath = "/#/recordEdit/";
    private static String WebService_PlantingDataPath = "/#/dbgzz_HomePage/videoFirstPage";
    private static String WebService_RoomEvaluationDataPath = "/#/ClientSSCheck";
    private static String WebService_EvaluationDataPath = "/#/StatisticsPage";
    private static String WebService_EditingDataPath = "/#/ClipTaskList";
    private static String WebService_CentralizeServerPath = "/#/ControlHomePage/CommonControl";

    /**
     * The two category strings a caller can pass as the category query value of the file upload
     * URLs.
     */
    public static class FileCategory {
        public static final String Auxi = "Auxi";
        public static final String Busi = "Busi";
    }

    /**
     * With WebService "service.example" and UrlToken "abc", this yields
     * "service.example/#/BackgroundMusicControl?token=abc", with no protocol in front.
     */
    public static String WebBackMusicControlPath() {
        return WebService + WebService_BackMusicControlPath + "?token=" + UrlToken;
    }

    public static String WebBackMusicServerPath(String deptId) {
        return WebService + WebService_BackMusicServerPath + "?deptId=" + deptId + "&token=" + UrlToken;
    }

    public static String WebCentralizeServerPath(String pointSID) {
        return WebService + WebService_CentralizeServerPath + "?pointSid=" + pointSID + "&token=" + UrlToken;
    }

    public static String WebMainPath() {
        if (AppSet.IsTest) {
            return UrlProtocol + WebService + WebService_MainPath;
        }
        return UrlProtocol + WebService;
    }

    public static String WebPlantingDataPath() {
        return WebService + WebService_PlantingDataPath + "?token=" + UrlToken;
    }

    public static String WebEditingDataPath() {
        return WebService + WebService_EditingDataPath + "?token=" + UrlToken;
    }

    public static String WebEvaluationDataPath() {
        return WebService + WebService_EvaluationDataPath + "?token=" + UrlToken;
    }

    /**
     * Parameters map to query keys by position, not by name: operRoom goes out as performerName,
     * surgeonJID as performer, surgeonName as expertName, anaesthetistJID as expert and
     * anaesthetistName as OperationId.
     */
    public static String WebRoomEvaluationDataPath(String room,
                                                   String operRoom,
                                                   String surgeonJID,
                                                   String surgeonName,
                                                   String anaesthetistJID,
                                                   String anaesthetistName) {
        return WebService + WebService_RoomEvaluationDataPath + "?room=" + room
                + "&performerName=" + operRoom + "&performer=" + surgeonJID + "&expertName=" + surgeonName
                + "&expert=" + anaesthetistJID
                + "&OperationId=" + anaesthetistName
                + "&token=" + UrlToken;
    }

    /**
     * patientId becomes a path segment after "/#/recordEdit/", placed before the query string
     * rather than inside it.
     */
    public static String WebPatientProjectionPath(String patientId) {
        return WebService + WebService_PatientProjectionPath + patientId + "?token=" + UrlToken;
    }

    /**
     * This and the other argument-free Post*Path and Get*Path builders return UrlService plus one
     * path constant; while UrlService is still empty the result is the bare path, such as
     * "/api/ServerManage/TotalStore".
     */
    public static String PostTotalStorePath(){
        return UrlService + UrlService_PostTotalStorePath;
    }

    public static String PostRegVideoSourcePath(){
        return UrlService + UrlService_PostRegVideoSourcePath;
    }

    public static String PostDelVideoSourcePath(){
        return UrlService + UrlService_PostDelVideoSourcePath;
    }

    public static String PostUpdateWindowSetPath(){
        return UrlService + UrlService_PostUpdateWindowSetPath;
    }

    public static String PostClerkPageListPath(){
        return UrlService + UrlService_PostClerkPageListPath;
    }

    public static String PostSaveAnnexPath() {
        return UrlService + UrlService_PostSaveAnnexPath;
    }

    public static String PostUserLoginPath() {
        return UrlService + UrlService_PostUserLoginPath;
    }

    public static String PostNewPatientPath() {
        return UrlService + UrlService_PostNewPatientPath;
    }

    public static String PostCheckOpRecordPath() {
        return UrlService + UrlService_PostCheckOpRecordPath;
    }

    public static String PostSysLogsPath() {
        return UrlService + UrlService_PostSysLogsPath;
    }

    public static String PostCheckOnlinePath() {
        return UrlService + UrlService_PostCheckOnlinePath;
    }

    public static String PostFileFormPath() {
        return UrlService + UrlService_PostFileFormPath;
    }

    public static String PostFileBinaryPath() {
        return UrlService + UrlService_PostFileBinaryPath;
    }

    /**
     * The four arguments become the fpath, category, number and pmd5 query values, in that order.
     */
    public static String PostFileBinarySlicePath(String relativePath,
                                                 String category,
                                                 String mergeNumber,
                                                 String md5) {
        //relativePath：相对路径
        //category：文件分类（Auxi：辅助、Busi：业务）
        //mergeNumber：合并后文件名称
        //md5：分片文件的md5值
        return UrlService + UrlService_PostFileBinarySlicePath
                + "?fpath=" + relativePath
                + "&category=" + category
                + "&number=" + mergeNumber
                + "&pmd5=" + md5;
    }

    public static String PostPointSettingInfoPath() {
        return UrlService + UrlService_PostPointSettingInfoPath;
    }

    public static String PostRegisteredServicePath(String ipAddress, String portNum) {
        return UrlProtocol + ipAddress + ":" + portNum + UrlService_PostRegisteredServicePath;
    }

    /**
     * The explicit host is used only when both ipAddress and portNum are non-empty;
     * TextUtils.isEmpty also treats null as empty. If either is missing, the URL falls back to
     * UrlService.
     */
    public static String GetServiceInfoPath(String ipAddress, String portNum) {
        return !TextUtils.isEmpty(ipAddress) && !TextUtils.isEmpty(portNum)?
                UrlProtocol + ipAddress + ":" + portNum + UrlService_GetServiceInfoPath : UrlService + UrlService_GetServiceInfoPath;
    }

    /**
     * Chooses the host the same way as GetServiceInfoPath, and appends the sid query in both
     * branches.
     */
    public static String GetCheckSIDPath(String sid, String ipAddress, String portNum) {
        return !TextUtils.isEmpty(ipAddress) && !TextUtils.isEmpty(portNum)?
                UrlProtocol + ipAddress + ":" + portNum + UrlService_GetCheckSIDPath + "?sid=" + sid
                : UrlService + UrlService_GetCheckSIDPath + "?sid=" + sid;
    }

    /**
     * pointJID is sent under the key products and pointType under category.
     */
    public static String GetPointListPath(String pointJID, String pointType) {
        return UrlService + UrlService_GetPointListPath + "?products=" + pointJID + "&category=" + pointType;
    }

    public static String GetPowerEndPointsControlledPath(String pointJID, String pointType) {
        return UrlService + UrlService_GetPowerEndPointsControlledPath
                + "?products=" + pointJID + "&category=" + pointType;
    }

    public static String GetTeachListPath() {
        return UrlService + UrlService_GetTeachListPath;
    }

    public static String GetControlHasBGMPath() {
        return UrlService + UrlService_GetControlHasBGMPath;
    }

    public static String GetOperationClerkPath() {
        return UrlService + UrlService_GetOperationClerkPath;
    }

    public static String GetQueryUsablePath(String param) {
        return UrlService + UrlService_GetQueryUsablePath + "?status=" + param;
    }

    public static String GetFamilyLocutoryListPath(String pointType, String pointDept) {
        return UrlService + UrlService_GetFamilyLocutoryListPath
                + "?pointType=" + pointType + "&dept=" + pointDept;
    }

    /**
     * The int arguments are written as decimal, so page 1 with size 20 starts "?pno=1&psize=20". A
     * null string argument is written as the text "null" by Java string concatenation.
     */
    public static String GetPatientListPath(int pageNumber, int pageSize, String orderType, String orderKey,
                                             String patientName, String performerName, String performerJID) {
        return UrlService + UrlService_GetPatientListPath + "?pno=" + pageNumber + "&psize=" + pageSize
                + "&sort=" + orderType + "&ordkey=" + orderKey  +"&pname=" + patientName
                + "&opname=" + performerName + "&pjid=" + performerJID;
    }

    public static String GetPerformerListPath() {
        return UrlService + UrlService_GetPerformerListPath;
    }

    /**
     * operRoom goes out as performer and clerkName as expert.
     */
    public static String GetOpAssessPath(String roomAddr, String operRoom, String clerkName) {
        return UrlService + UrlService_GetOpAssessPath + "?room=" + roomAddr + "&performer=" + operRoom
                + "&expert=" + clerkName;
    }

    public static String GetOpAnnexPath(String opID, String annexType) {
        return UrlService + UrlService_GetOpAnnexPath + "?opid=" + opID +"&category=" + annexType;
    }

    public static String GetFileInfoPath(String relativePath) {
        return UrlService + UrlService_GetFileInfoPath + "?fpath=" + relativePath;
    }

    /**
     * fileId is sent under the key category.
     */
    public static String GetSliceFileMergePath(String relativePath, String fileId) {
        return UrlService + UrlService_GetSliceFileMergePath +
                "?fpath=" + relativePath + "&category=" + fileId;
    }

    public static String GetPointSettingInfoPath(String pointSID) {
        return UrlService + UrlService_GetPointSettingInfoPath + "?pointSid=" + pointSID;
    }

    public static String GetDictAllItemsPath() {
        return UrlService + UrlService_GetDictAllItemsPath;
    }

    /**
     * All four values go into the query in the order jid, mode, pcode and isopen, each appended as
     * given.
     */
    public static String GetHeartbeatPath(String livingRoomJID, String livingRoomMode,
                                             String currentPointCode, String isOpen) {
        return UrlService + UrlService_GetHeartbeatPath + "?jid=" + livingRoomJID + "&mode="
                + livingRoomMode + "&pcode=" + currentPointCode + "&isopen=" + isOpen;
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument becomes the JSON string
     * "null", not a JSON null. JSONObject.quote escapes quotes, backslashes and control characters
     * and wraps the result in double quotes.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Writes the value as a bare JSON number when the whole text parses as exactly one number, and
     * otherwise as a quoted string. Null becomes a bare null. For example, " 42 " gives 42 and
     * "42abc" gives "42abc". A blank value makes nextValue throw, so it is also quoted.
     */
    private static String number(String value) {
        if (value == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(value);
            Object parsed = tokener.nextValue();
            // nextClean returns 0 only at the end of input, so this rejects text that has anything
            // after the number. For example, "12 34" parses 12 first, but its trailing 34 sends it
            // to quote.
            if (parsed instanceof Number && tokener.nextClean() == 0) {
                return value.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quote(value);
    }

    /**
     * pointCode is written as PointSID and jid as SourceCode.
     */
    public static String PostDelVideoSourceParam(String pointCode, String jid) {
        return "{ \"PointSID\": " + quote(pointCode) + ", \"SourceCode\": " + quote(jid) + "}";
    }

    /**
     * Keys follow argument position, not names: pointCode goes to mode, windowIndex to jid, action
     * to roomName, jid to videoCode and title to videoName.
     */
    public static String PostUpdateWindowSetParam(String pointCode, String windowIndex, String action, String jid, String title) {
        return "{\"mode\": " + quote(pointCode) + "," +
                "\"jid\": " + quote(windowIndex) + "," +
                "\"roomName\": " + quote(action) + "," +
                "\"videoCode\": " + quote(jid) + "," +
                "\"videoName\": " + quote(title) + "}";
    }

    /**
     * pageIndex and pageSize are written unquoted as JSON numbers.
     */
    public static String PostClerkPageListParam(int pageIndex, int pageSize, String orgName, String search) {
        return "{ \"pno\": " + pageIndex + ", \"psize\": " + pageSize + ", \"orgname\": " + quote(orgName) + ", \"clerkname\": " + quote(search) + "}";
    }

    /**
     * The Duration key is added only when TextUtil.isEmpty reports timeLength as non-empty. ID,
     * OPId and Duration go through number, so iD "7" gives "ID":7 while non-numeric text is sent
     * quoted.
     */
    public static String PostSaveAnnexParam(String iD, String opId, String accessNo, String fileTypeValue,
                                            String relativePath, String timeLength) {
        return !TextUtil.isEmpty(timeLength) ? "{\"ID\":" + number(iD) + " ,\"OPId\": " + number(opId) + ",\"OperationCode\": " + quote(accessNo) + ",\"AnnexType\": " + quote(fileTypeValue) + ",\"FilePath\": " + quote(relativePath) + ",\"Duration\": " + number(timeLength) + "}"
                : "{\"ID\":" + number(iD) + " ,\"OPId\": " + number(opId) + ",\"OperationCode\": " + quote(accessNo) + ",\"AnnexType\": " + quote(fileTypeValue) + ",\"FilePath\": " + quote(relativePath) + "}";
    }

    /**
     * pointCode is sent as user, loginType as client and userName as sid.
     */
    public static String PostUserLoginParam(String pointCode, String loginType, String userName) {
        return "{ \"user\": " + quote(pointCode) + ", " +
                "\"client\": " + quote(loginType) + ", " +
                "\"sid\": " + quote(userName) + "}";
    }

    /**
     * Same body as PostNewPatientParam plus AccessNo taken from patientCode. serviceDesc goes to
     * Performer, hospitalCode to PatientID and operRoom to PointJID, and id is written unquoted.
     */
    public static String PostNewWKPatientParam(int id, String patientCode, String patientName, String operName,
                                               String serviceDesc, String surgeonJID, String sex, String age,
                                               String hospitalCode, String bedNo, String operRoom) {
        return "{\"ID\":" + id +  ", " +
                "\"AccessNo\": " + quote(patientCode) + ", " +
                "\"PatientName\": " + quote(patientName) + "," +
                "\"OperationName\": " + quote(operName) + "," +
                "\"Performer\": " + quote(serviceDesc) + "," +
                "\"PerformerJID\": " + quote(surgeonJID) + "," +
                "\"Gender\": " + quote(sex) + "," +
                "\"CurrentAge\": " + quote(age) + "," +
                "\"PatientID\": " + quote(hospitalCode) + "," +
                "\"BedNo\": " + quote(bedNo) + "," +
                "\"PointJID\": " + quote(operRoom) + "}";
    }

    public static String PostNewPatientParam(int id, String patientName, String operName,
                                             String serviceDesc, String surgeonJID, String sex, String age,
                                             String hospitalCode, String bedNo, String operRoom) {
        return "{\"ID\":" + id +  ", " +
                "\"PatientName\": " + quote(patientName) + "," +
                "\"OperationName\": " + quote(operName) + "," +
                "\"Performer\": " + quote(serviceDesc) + "," +
                "\"PerformerJID\": " + quote(surgeonJID) + "," +
                "\"Gender\": " + quote(sex) + "," +
                "\"CurrentAge\": " + quote(age) + "," +
                "\"PatientID\": " + quote(hospitalCode) + "," +
                "\"BedNo\": " + quote(bedNo) + "," +
                "\"PointJID\": " + quote(operRoom) + "}";
    }

    /**
     * The service-info request carries an empty body.
     */
    public static String GetServiceInfoParam() {
        return "";
    }

    /**
     * The array is inserted through its toString as compact JSON text; a null array makes the
     * value the bare literal null.
     */
    public static String PostCheckOnlineParam(JSONArray sidJSONArray) {
        //sidJSONArray：设备ID信息
        return "{\"JIDs\": " + sidJSONArray + "}";
    }

    /**
     * taskInfoID is written unquoted, and the settings object is embedded whole through its
     * toString.
     */
    public static String PostPointSettingInfoParam(int taskInfoID, JSONObject enterInfoJSONObject) {
        //taskInfoID：终端ID、enterInfoJSONObject：终端设置信息，JSON对象
        return "{\"PointId\": " + taskInfoID + ", \"Setting\":" + enterInfoJSONObject + "}";
    }

    /**
     * pointJid is sent under the OperRoom key.
     */
    public static String PostWKPatientInfoParam(String pointJid) {
        return "{\"OperRoom\" : " + quote(pointJid) + "}";
    }

    /**
     * operationCode is sent under the AccessNo key.
     */
    public static String PostCheckOpRecordParam(String operationCode) {
        return "{\"AccessNo\" : " + quote(operationCode) + "}";
    }

    /**
     * sid is written as PointSID, protocol as PointType and address as PointIP.
     */
    public static String PostRegisteredServiceParam(String sid, String pointJid, String address, String protocol) {
        return "{ \"PointJID\": " + quote(pointJid) + "," +
                "\"PointSID\": " + quote(sid) + "," +
                "\"PointType\": " + quote(protocol) + ", " +
                "\"PointIP\": " + quote(address) + "}";
    }

    /**
     * Unlike the other body builders, this one lets JSONObject do the escaping. Keys follow
     * argument position, so sCategory goes to Operater, operator to OperateCatagory, operatedName
     * to ExecScript and operatedCode to StackInfo. JSONObject.put with a null value drops that
     * key, and a thrown exception yields an empty string.
     */
    public static String PostSysLogsParam(String serverLevel, String sJid, String sDesc, String sName,
                                          String sCode, String sArgs, String sCategory, String operator,
                                          String operatedName, String operatedCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Level", serverLevel);
            jsonObject.put("SourceProduct", sJid);
            jsonObject.put("Description", sDesc);
            jsonObject.put("SourceModule", sName);
            jsonObject.put("SourcePath", sCode);
            jsonObject.put("SourceParams", sArgs);
            jsonObject.put("Operater", sCategory);
            jsonObject.put("OperateCatagory", operator);
            jsonObject.put("ExecScript", operatedName);
            jsonObject.put("StackInfo", operatedCode);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
