package com.garrivio.lib.views.vpi;

/**
 * Implemented by a pager adapter whose page count differs from the number of dots to draw, e.g.
 * a looping banner; page i then maps to dot i % getActualSize().
 */
public interface CirclePageIndicatorAdapter {
    int getActualSize();
}
