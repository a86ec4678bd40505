package com.obrinex.example;

import android.app.Activity;
import android.os.Bundle;

import com.obrinex.framework.Framework;
import com.obrinex.unitygdpr.UnityGDPR;
import com.obrinex.unitypreferencestorage.UnityPreferenceStorage;
import com.obrinex.utils.AssetsUtils;

/** Stands in for the Unity player: the host's part of a Unity game, as its C# scripts do it. */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Framework.init(AssetsUtils.getAllFileData(this, "keys.json"));
        super.onCreate(savedInstanceState);
        UnityGDPR.setDelegateHandler((callbackName, data) ->
                System.out.println("Unity <- UnityGDPR." + callbackName + "(" + data + ")"));
        UnityPreferenceStorage.INSTANCE.setDelegateHandler((message, data) ->
                System.out.println("Unity <- UnityPreferenceStorage." + message + "(" + data + ")"), this);
    }
}
