/*
 * Stand-in for the academy's web service MobileService.svc, which can't be had here. A small
 * working replacement on 127.0.0.1: each method the app calls takes a JSON POST and answers with
 * Status "1" and its data, or Status "0" and a Message. Users, device ids, doubts and replies live
 * in memory; the content (the four content keys and the synced lists) comes from one data file.
 * It also serves the popup images under /Uploads/toppers/ from the folder beside that file.
 */
package ms.lticareer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileService {

    private final HttpServer server;
    private final JSONObject data;
    private final File toppers;
    public final List<JSONObject> users = new ArrayList<JSONObject>();
    private final JSONArray doubts = new JSONArray();
    private final JSONArray responses = new JSONArray();

    private MobileService(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        toppers = new File(dataFile.getParentFile(), "toppers");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/MobileService.svc/", this::call);
        server.createContext("/Uploads/toppers/", this::image);
        server.start();
    }

    /** Starts the service on a free port of 127.0.0.1, with the content of the given data file. */
    public static MobileService start(String dataFile) throws IOException, JSONException {
        return new MobileService(new File(dataFile));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/MobileService.svc";
    }

    private synchronized void call(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(path.substring(path.lastIndexOf('/') + 1), request);
        } catch (JSONException e) {
            answer = refuse("Bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(toppers, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile())
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        else
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String method, JSONObject request) throws JSONException {
        switch (method) {
            case "Register": return register(request);
            case "Authenticate": return authenticate(request.optString("Email").trim());
            case "SetDeviceId": return setDeviceId(request);
            case "GetContent": return content(request.optString("ContentKey"));
            case "GetWeeklyNews": return list("WeeklyNews", "WeeklyNewsId", request);
            case "GetImpEvents": return list("ImpEvents", "ImpEventsId", request);
            case "GetJobAlerts": return list("JobAlerts", "JobAlertId", request);
            case "GetQuestionBank": return list("QuestionBanks", "QuestionBankId", request);
            case "GetWeeklyTest": return list("WeeklyTests", "WeeklyTestId", request);
            case "GetStudyMaterial": return list("StudyMaterial", "StudyMaterialId", request);
            case "GetStudyFlowchart": return list("StudyPlan", "StudyPlanId", request);
            case "AddDoubt": return addDoubt(request);
            case "GetDoubt": return ok().put("Doubts", newer(doubts, "DoubtId", request.optLong("LastId")));
            case "AddResponseDoubt": return addResponse(request);
            case "GetResponseDoubt": return ok().put("DoubtResponses", newer(responses, "DoubtResponseId", request.optLong("LastId")));
            default: return refuse("Unknown method " + method + ".");
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Status", "1");
    }

    private static JSONObject refuse(String message) {
        try {
            return new JSONObject().put("Status", "0").put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    private JSONObject findUser(String field, String value) {
        for (JSONObject user : users)
            if (user.optString(field).equalsIgnoreCase(value))
                return user;
        return null;
    }

    private JSONObject register(JSONObject request) throws JSONException {
        String[] fields = {"FName", "LName", "Email", "MobileNo", "Location", "Education"};
        for (String field : fields)
            if (request.optString(field).trim().isEmpty())
                return refuse(field + " is required.");
        String email = request.getString("Email").trim(), mobileNo = request.getString("MobileNo").trim();
        if (findUser("Email", email) != null)
            return refuse("Email " + email + " is already registered.");
        if (findUser("MobileNo", mobileNo) != null)
            return refuse("Mobile No. " + mobileNo + " is already registered.");
        JSONObject user = new JSONObject().put("SystemUserId", users.size() + 1).put("Email", email)
                .put("FirstName", request.getString("FName").trim()).put("LastName", request.getString("LName").trim())
                .put("MobileNo", mobileNo);
        users.add(user);
        return ok().put("User", user);
    }

    private JSONObject authenticate(String login) throws JSONException {
        JSONObject user = findUser("Email", login);
        if (user == null)
            user = findUser("MobileNo", login);
        if (login.isEmpty() || user == null)
            return refuse("No student is registered with " + login + ".");
        return ok().put("User", user);
    }

    private JSONObject setDeviceId(JSONObject request) throws JSONException {
        JSONObject user = findUser("SystemUserId", request.optString("SystemUserId"));
        if (user == null)
            return refuse("Unknown user.");
        user.put("DeviceId", request.getString("DeviceId"));
        return ok();
    }

    private JSONObject content(String key) throws JSONException {
        JSONObject content = data.getJSONObject("Content");
        if (!content.has(key))
            return refuse("Unknown content key " + key + ".");
        return ok().put("ContentValue", content.getString(key));
    }

    private JSONObject list(String name, String idField, JSONObject request) throws JSONException {
        return ok().put(name, newer(data.getJSONArray(name), idField, request.optLong("LastId")));
    }

    private static JSONArray newer(JSONArray rows, String idField, long lastId) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getLong(idField) > lastId)
                result.put(rows.getJSONObject(i));
        return result;
    }

    private JSONObject addDoubt(JSONObject request) throws JSONException {
        JSONObject doubt = new JSONObject().put("DoubtId", doubts.length() + 1)
                .put("Title", request.getString("Title")).put("DoubtText", request.getString("DoubtText"))
                .put("SystemUserId", request.getLong("SystemUserId")).put("SystemUserName", request.getString("SystemUserName"))
                .put("CreatedOn_s", today()).put("UpdatedOn_s", today());
        doubts.put(doubt);
        return ok().put("Doubts", new JSONArray().put(doubt));
    }

    private JSONObject addResponse(JSONObject request) throws JSONException {
        long doubtId = request.getLong("DoubtId");
        if (doubtId < 1 || doubtId > doubts.length())
            return refuse("Unknown doubt " + doubtId + ".");
        JSONObject response = new JSONObject().put("DoubtResponseId", responses.length() + 1).put("DoubtId", doubtId)
                .put("ResponseText", request.getString("ResponseText"))
                .put("SystemUserId", request.getLong("SystemUserId")).put("SystemUserName", request.getString("SystemUserName"))
                .put("CreatedOn_s", today());
        responses.put(response);
        doubts.getJSONObject((int) doubtId - 1).put("UpdatedOn_s", today());
        return ok().put("DoubtResponses", new JSONArray().put(response));
    }
}
