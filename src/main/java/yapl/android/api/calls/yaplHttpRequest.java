/*
 * Turns JavaScript arguments into a call to YaplNetworkRequestManager.performRequest and returns
 * that call's result. The arguments are the method in args[1], the URL in args[2], an optional
 * JSON object of parameters in args[3], an optional JSON array of files in args[4], the callback
 * in args[6] and a JSON object of secure parameters in args[7]. Each JSON parse failure calls the
 * callback with true and returns -1. A missing TLS 1.2 capability returns false without calling
 * the callback.
 */
package yapl.android.api.calls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.http.YaplNetworkRequestManager;
import yapl.android.misc.JsonHelper;
import yapl.js.jscnative.JSCFunction;

public class yaplHttpRequest extends YAPLCommandHandler {
    public Object handleCommand(java.lang.Object[] args) {
        // Lowercasing means "POST" and "post" reach performRequest as the same method.
        String type = stringCast(args[1]).toLowerCase();
        String url = stringCast(args[2]);
        String paramsString = null;
        JSCFunction callback;
        String filesString = null;
        String secureParamsString;
        Map<String, Object> params = null;
        Map<String, Object> secureParams = null;
        ArrayList<YaplNetworkRequestManager.FileParam> files = new ArrayList<>();

        if(args[3] != null){
            paramsString = stringCast(args[3]);
        }

        if(args[4] != null){
            filesString = stringCast(args[4]);
        }

        secureParamsString = stringCast(args[7]);
        callback = (JSCFunction)args[6];

        // This check runs before any parsing, so on this path the callback is never invoked and
        // the caller only sees false.
        if(!YaplNetworkRequestManager.canRunTLS12Request()){
            Yapl.logWarning("Can't run TLS 1.2, returning early out of a request.");
            return false;
        }

        // With no params argument, params stays null when it is passed to performRequest.
        if(paramsString != null) {
            try {
                JSONObject json = new JSONObject(paramsString);
                params = JsonHelper.toMap(json);
            } catch (JSONException e) {
                logAlert("Couldn't parse provided parameters, aborting.");
                Yapl.js_call(callback, new Object[]{true});
                return -1;
            }

        }

        if(filesString != null) {
            try {
                // Unpack JSON list of {path, paramName} objects into a list of FileParam entries
                JSONArray fileJson = new JSONArray(filesString);
                // The double cast is unchecked. An array element that is not an object only fails,
                // with ClassCastException, when the loop assigns it to a Map.
                List<Map<String, Object>> fileMaps = (List<Map<String, Object>>) (List<?>) JsonHelper.toList(fileJson);

                for(Map<String, Object> fileMap : fileMaps) {
                    YaplNetworkRequestManager.FileParam uploadFile = new YaplNetworkRequestManager.FileParam();
                    // Missing keys leave the field null. For example,
                    // [{"path":"/a.jpg","paramName":"file"}] yields one FileParam with those two
                    // values, while [] leaves files empty.
                    uploadFile.path = (String)fileMap.get("path");
                    uploadFile.paramName = (String)fileMap.get("paramName");
                    files.add(uploadFile);
                }

            } catch (JSONException e) {
                logAlert("Couldn't parse provided file map, aborting. filesString=" + filesString);
                Yapl.js_call(callback, new Object[]{true});
                return -1;
            }
        }

        Map<String, Object> headers = new HashMap<>();
        try{
            // Unlike params and files, the secure parameters are parsed without a null check, so
            // args[7] is expected on every call.
            JSONObject json = new JSONObject(secureParamsString);
            secureParams = JsonHelper.toMap(json);
        } catch(JSONException e) {
            logAlert("Couldn't parse provided secure parameters, aborting.");
            Yapl.js_call(callback, new Object[]{true});
            return -1;
        }

        // The callback passes through unchanged, so the response is reported by performRequest and
        // not by this handler.
        return yapl.android.http.YaplNetworkRequestManager.getInstance().performRequest(type, url, params, files, callback, secureParams);
    }
}
