/*
 * Serializable row of a find-car list: vehicle id and number, a longitude/latitude position, an
 * image, a vehicle type, length and rated load.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

/**
 * <p>
 * Title:FindCar
 * </p>
 * <p>
 * Description: 找车列表数据
 * </p>
 */
public class FindCar implements Serializable {
    public String vid;
    public String vno;
    public double lon;
    public double lat;
    public String img;
    public String vcltype;
    public float vehicleLength;
    public float ratifyLoad;
}
