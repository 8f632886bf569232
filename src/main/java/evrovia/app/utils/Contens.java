/*
 * Holds shared string constants for the server API. Most are paths relative to BASEURL, which ends
 * with a slash, so a path like VERSION is appended directly, as CheckUpdate does. QQLOGIN and
 * BANNER_QIANZUI are absolute instead. Several constants share a single path, so each request must
 * send its own parameters (such as dopost) to pick the operation.
 */
package evrovia.app.utils;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants.
 */
public interface Contens {
    String usercenter = "";

    //    基础URL
    String BASEURL = "https://wxapp.vendor.example/api/";
    //首页短视频
    String V_LIST = "v1/shortv/v_list.ashx";
    //首页直播
    String NL_LIST = "v1/nl_list.ashx";
    //首页学科
    String XUEKE = "v1/ketang/list.ashx";

    //首页banner
    String BANNER = "v1/Carousel/HomeCarousel.ashx";
    //    登录
    String LOGIN ="v1/user/AppLogin.ashx";
    //    登录 注册 验证验证码
    String MESSAGELOGIN = "v1/user/AppLogin.ashx";
    //    修改密码
    String CHANGEPW = "v1/user/AppLogin.ashx";
    //    注册
    String REGISTER = "v1/user/AppReg.ashx";
    /**
     * Relative to BASEURL like the other paths.
     */
    String TOUXIANG = "v1/user/UploadImg.ashx";
    //    传短视频地址
    String UPLOADURL = "v1/manage/postshorttv.ashx";
    /**
     * Same path as CHANGEPHONE, VERSION and MY; only the request parameters differ.
     */
    String EDITDATA = "v1/user/AppUserManage.ashx";
    //    发送验证码
    String SENDSMS = "plus/App_sendsms.ashx";

    //    获取签名信息
    String GETSIGN = "v1/manage/getsignature.ashx";
    //    关注
    String GUANZHU = "v1/manage/json_Follow.ashx";

    //    点赞
    String DIANZAN = "v1/shortv/v_list.ashx";
    /**
     * Same path as NL_LIST and YANSHUO.
     */
    String DIANZAN2 = "v1/nl_list.ashx";
    //    获取评论
    String GETCOMMONT = "v1/shortv/V_comment.ashx";
    /**
     * Same path as GETCOMMONT, so fetching and sending comments differ only in their parameters.
     */
    String SENDCOMMENT = "v1/shortv/V_comment.ashx";
    //    个人信息
    String USERINFO = "v1/manage/ajax_getuserinfo.ashx";
    //    充值接口
    String CHONGZHI = "v1/json/ajax_chongzhi.ashx";
    //    转账接口
    String ZHUANZHANG = "v1/json/ajax_zhuanzhang.ashx";
    //    拿积分
    String JINBI = "v1/json/ajax_loggpoint.ashx";
    //    拿虚拟币
    String QUERYJIFEN = "v1/json/ajax_logmoney.ashx";
    //    财富中心
    String WEALTHCENTER = "v1/json/My_Money.ashx";
    //粉丝
    String FENSI = "v1/manage/json_Follow.ashx";
    //朋友圈
    String TRENDS = "v1/Trends.ashx";
    //更换手机号
    String CHANGEPHONE = "v1/user/AppUserManage.ashx";
    //    版本更新
    String VERSION = "v1/user/AppUserManage.ashx";
    /**
     * Also the AppUserManage path, shared with EDITDATA, CHANGEPHONE and VERSION.
     */
    String MY = "v1/user/AppUserManage.ashx";
    //    QQ登录          获取openid
    String QQLOGIN = "https://graph.qq.com/oauth2.0/me";
    //    banner前缀
    String BANNER_QIANZUI = "http://www.vendor.example";
//    浏览直播回放
    String YANSHUO="v1/nl_list.ashx";

}
