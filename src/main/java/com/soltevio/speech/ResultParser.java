/*
 * Turns the JSON payloads of speech events into a volume value or a RecognitionResult, printing
 * and swallowing any parse errors.
 */
package com.soltevio.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

    public static int parseVolume(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.getInt("volume-percent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON or a missing key yields 0.
        return 0;
    }

    public static RecognitionResult parseResult(String json) {
        RecognitionResult result = new RecognitionResult();
        try {
            JSONObject object = new JSONObject(json);
            int error = object.getInt("error");
            result.setError(error);
            // Candidates are read only when the error is 0; an empty array leaves results null.
            if (error == 0) {
                JSONArray results = object.getJSONArray("results_recognition");
                if (results != null && results.length() > 0) {
                    String[] array = new String[results.length()];
                    for (int i = 0; i < results.length(); i++) {
                        array[i] = results.getString(i);
                    }
                    result.setResults(array);
                }
                // A missing best_result throws after the results were set, leaving a result with
                // candidates but no best text that is still marked as successful.
                String bestResult = object.getString("best_result");
                result.setBestResult(bestResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
