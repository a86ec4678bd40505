/*
 * Passes raw stored event blocks to the shared SessionSender, which it obtains with the
 * application context.
 */
package com.obrinex.bemetrics;

import android.content.Context;

import java.util.List;

class OldBlocksSender {

    private String currentBlockId;

    private SessionSender sessionSender;

    static final String TAG = "bemetrics-obs";

    public OldBlocksSender(Context context, String currentBlockId) {
        this.currentBlockId = currentBlockId;
        sessionSender = SessionSender.getInstance(context.getApplicationContext());
    }

    public void send(List<String> rawBlocks) {
        sessionSender.send(rawBlocks);
    }
}
