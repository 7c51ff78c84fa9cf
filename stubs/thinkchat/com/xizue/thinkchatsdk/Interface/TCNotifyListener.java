// Stands in for the ThinkChat SDK's notice callback (com.xizue.thinkchatsdk.Interface.TCNotifyListener).
package com.xizue.thinkchatsdk.Interface;

import com.xizue.thinkchatsdk.entity.TCNotifyVo;

public interface TCNotifyListener {
    void receive(TCNotifyVo notify);
}
