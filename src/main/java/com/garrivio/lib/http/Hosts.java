/*
 * Declares an empty class with no fields or methods.
 */
package com.garrivio.lib.http;

public class Hosts {
}
