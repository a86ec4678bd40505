package com.obrinex.rxbase;

public final class R {
    private R() {}
}
