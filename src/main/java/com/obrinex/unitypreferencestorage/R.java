package com.obrinex.unitypreferencestorage;

public final class R {
    private R() {}
}
