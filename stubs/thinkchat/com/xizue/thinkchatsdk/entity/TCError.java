// Stands in for the ThinkChat SDK's error (com.xizue.thinkchatsdk.entity.TCError).
package com.xizue.thinkchatsdk.entity;

public class TCError extends Exception {
    public TCError(String message) {
        super(message);
    }
}
