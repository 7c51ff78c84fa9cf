// Stand-in for the app's server: a refused request, answered with state code 1 and this message.
package com.garrivio.backend;

public class Refusal extends Exception {
    public Refusal(String message) {
        super(message);
    }
}
