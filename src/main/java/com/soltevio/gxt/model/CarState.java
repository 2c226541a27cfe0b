/*
 * Plain holder for a car state flag, a set of mobile numbers and an int array named expDir.
 */
package com.soltevio.gxt.model;

public class CarState {

    public String[] mobiles;

    public int[] expDir;

    public boolean carState;
}
