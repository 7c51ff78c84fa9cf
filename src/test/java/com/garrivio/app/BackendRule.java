package com.garrivio.app;

import com.garrivio.backend.Backend;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in once per JVM and resets it before each test:
 * {@code @Rule public BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {

    public Backend backend;

    @Override
    protected void before() {
        backend = Backend.start();
        backend.reset();
    }
}
