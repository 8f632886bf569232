package evrovia.app.model;

/** Body of graph.qq.com/oauth2.0/me with the callback wrapper cut off. */
public class QQOpenId {

    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
