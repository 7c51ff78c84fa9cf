/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.garrivio.app.adapters.matter;

public class RecommendSearchMatterAdapter {
}
