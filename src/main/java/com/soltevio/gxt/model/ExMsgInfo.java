package com.soltevio.gxt.model;

/**
 * <p>
 * Title:ExMsgInfo
 * </p>
 * <p>
 * Description: 附加消息 id_mobile_username_photoident
 * </p>
 */
public class ExMsgInfo {
    /**
     * BrowseRecord copies only tel and user from this class. id, state and photoident stay here.
     */
    public long id;
    public String tel;//电话号码
    public String user;//用户名
    public int state;//认证状态：0（未认证）/1（身份认证）/2（车辆认证）/3（身份认证、车辆认证）
    public String photoident;//头像字符串
}
