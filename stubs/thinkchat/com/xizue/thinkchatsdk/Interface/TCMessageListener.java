// Stands in for the ThinkChat SDK's send callback (com.xizue.thinkchatsdk.Interface.TCMessageListener).
package com.xizue.thinkchatsdk.Interface;

import com.xizue.thinkchatsdk.entity.TCError;
import com.xizue.thinkchatsdk.entity.TCMessage;

public interface TCMessageListener {
    void onProgress(int progress);

    void onError(TCError e);

    void doComplete();

    void doComplete(TCMessage message);

    void onError(TCMessage message, TCError e);
}
