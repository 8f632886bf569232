/*
 * Holds an openid and a unionid string, with getters only, so it can only be filled by reflection.
 */
package evrovia.app.model;

/** WeChat platform db export. */
public class WeiXinLoginSuccessModel {

    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
