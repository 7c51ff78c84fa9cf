// Stands in for the ThinkChat SDK's incoming-message callback
// (com.xizue.thinkchatsdk.Interface.TCNotifyMessageListener).
package com.xizue.thinkchatsdk.Interface;

import com.xizue.thinkchatsdk.entity.TCMessage;

public interface TCNotifyMessageListener {
    void doComplete(TCMessage message);
}
