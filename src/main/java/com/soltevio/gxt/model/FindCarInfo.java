package com.soltevio.gxt.model;

import java.io.Serializable;

/**
 * <p>
 * Title:FindCarInfo
 * </p>
 * <p>
 * Description: 找车详情数据
 * </p>
 */
public class FindCarInfo implements Serializable {
    /**
     * There is no explicit serialVersionUID, so changing fields changes the computed one.
     */
    public String vid;
    public String vehicleno;
    public String vehicleOwnerPhone;
    public String vehicleOwnerName;

}
