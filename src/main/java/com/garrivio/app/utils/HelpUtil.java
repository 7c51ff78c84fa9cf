/*
 * Declares an empty class with no fields or methods.
 */
package com.garrivio.app.utils;

public class HelpUtil  {
}
