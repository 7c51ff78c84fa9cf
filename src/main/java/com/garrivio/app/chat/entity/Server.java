package com.garrivio.app.chat.entity;

public class Server {

    public String mSdkServer;
}
