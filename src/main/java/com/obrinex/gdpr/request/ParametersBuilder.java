/*
 * Turns the decoded server response map into consent dialog parameters, and those parameters back
 * into JSON. The requester calls validateParameters first, which fails if any required key is
 * missing, and only then calls build, which copies each value with a plain cast. getJsonObject
 * does the reverse mapping from a ServerGDPRParams. Both directions use the same key constants, so
 * they share the same JSON field names.
 */
package com.obrinex.gdpr.request;

import com.obrinex.utils.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class ParametersBuilder {

    private final String SHOW_ON_START = "show_on_start";
    private final String START_TEXT = "start_text";
    private final String REGISTER_TEXT = "register_text";
    private final String PRIVACY_URL = "privacy_url";
    private final String EULA_URL = "eula_url";
    private final String TOS_URL = "tos_url";
    private final String KEY_LINK = "key_link";
    private final String TITLE = "title";
    private final String AGREE_BUTTON = "agree_button";
    private final String DISAGREE_BUTTON = "disagree_button";
    private final String OK_BUTTON = "ok_button";
    private final String BACK_BUTTON = "back_button";
    private final String BUTTON_MODE = "button_mode";

    // button_mode is optional and therefore not listed here
    private final ArrayList<String> requiredParams = new ArrayList<String>() {{
           add(SHOW_ON_START);
           add(START_TEXT);
           add(REGISTER_TEXT);
           add(PRIVACY_URL);
           add(EULA_URL);
           add(TOS_URL);
           add(KEY_LINK);
           add(TITLE);
           add(AGREE_BUTTON);
           add(DISAGREE_BUTTON);
           add(OK_BUTTON);
           add(BACK_BUTTON);
    }};

    /**
     * A missing key leaves its field null. A value of the wrong type fails here with a
     * ClassCastException rather than being converted, for example show_on_start sent as the string
     * "true".
     */
    public GDPRParams build(Map<String, Object> params) {
        final ServerGDPRParams gdprParams = new ServerGDPRParams();
        gdprParams.setShowOnStart((Boolean) params.get(SHOW_ON_START));
        gdprParams.setStartText((String) params.get(START_TEXT));
        gdprParams.setRegisterText((String) params.get(REGISTER_TEXT));
        gdprParams.setPrivacyUrl((String) params.get(PRIVACY_URL));
        gdprParams.setEulaUrl((String) params.get(EULA_URL));
        gdprParams.setTosUrl((String) params.get(TOS_URL));
        gdprParams.setKeyLink((String) params.get(KEY_LINK));
        gdprParams.setTitle((String) params.get(TITLE));
        gdprParams.setAgreeButton((String) params.get(AGREE_BUTTON));
        gdprParams.setDisagreeButton((String) params.get(DISAGREE_BUTTON));
        gdprParams.setOkButton((String) params.get(OK_BUTTON));
        gdprParams.setBackButton((String) params.get(BACK_BUTTON));
        // validateParameters does not check button_mode, so this key may be absent and the field
        // stays null.
        gdprParams.setButtonMode((String) params.get(BUTTON_MODE));
        return gdprParams;
    }

    public JSONObject getJsonObject(ServerGDPRParams params) {
        final JSONObject json = new JSONObject();
        // A null input gives an empty object instead of an exception.
        if (params == null) return json;
        try {
            // putOpt leaves the key out when the flag is null. The plain put calls below remove
            // the key when given a null value, so missing strings also produce no entry. The three
            // URL getters are the exception: they return "" and so keep their keys.
            json.putOpt(SHOW_ON_START, params.getShowOnStart());
            json.put(START_TEXT, params.getStartText());
            json.put(REGISTER_TEXT, params.getRegisterText());
            json.put(PRIVACY_URL, params.getPrivacyUrl());
            json.put(KEY_LINK, params.getKeyLink());
            json.put(TOS_URL, params.getTosUrl());
            json.put(EULA_URL, params.getEulaUrl());
            json.put(TITLE, params.getTitle());
            json.put(AGREE_BUTTON, params.getAgreeButton());
            json.put(DISAGREE_BUTTON, params.getDisagreeButton());
            json.put(OK_BUTTON, params.getOkButton());
            json.put(BACK_BUTTON, params.getBackButton());
            json.put(BUTTON_MODE, params.getButtonMode());
        } catch (JSONException e) {
            // A JSON error is only logged, and the object returned holds whatever fields were put
            // before the failure.
            Logger.e("ParametersBuilder", e.getMessage());
        }
        return json;
    }

    /**
     * Checks presence only: a required key mapped to null still passes, and extra keys have no
     * effect.
     */
    public void validateParameters(Map<String, Object> params) {
        final ArrayList<String> temp = new ArrayList<>(requiredParams);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // Each key that is present is removed from the copy of the required list, so whatever
            // remains is missing. For a response lacking title and ok_button, temp ends as [title,
            // ok_button], and that list goes into the exception message.
            temp.remove(key);
        }
        if (temp.size() > 0) {
            throw new RuntimeException("Not found required parameters in server response : " + temp.toString());
        }
    }
}
