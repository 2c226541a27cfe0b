/*
 * A mutable holder of five public ints, all set by the constructor and read or overwritten
 * directly afterwards.
 */
package com.cyderia.region;

public class IntQuintuple {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;

    public IntQuintuple(int first, int second, int third, int fourth, int fifth) {
        this.first  = first;
        this.second = second;
        this.third  = third;
        this.fourth = fourth;
        this.fifth  = fifth;
    }

}
