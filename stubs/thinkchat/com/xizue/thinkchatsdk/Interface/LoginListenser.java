// Stands in for the ThinkChat SDK's login callback (com.xizue.thinkchatsdk.Interface.LoginListenser).
package com.xizue.thinkchatsdk.Interface;

public interface LoginListenser {
    void onSuccess();

    void onFailed(String error);

    void onConflict();
}
