/*
 * Holds one parsed comment-list reply: the code, msg and count strings and a list of DataBean
 * entries, one per comment. Every value, numbers included, is kept as a String and set through
 * plain setters. Getters hand back the stored references unchanged, so the list returned by
 * getData is the same object that was passed to setData.
 */
package evrovia.app.model;

import java.util.List;

public class GetCommentModel {

    private String code;
    private String msg;
    /**
     * count is a String, so callers that need a number must parse it themselves and handle a null
     * or non-numeric value.
     */
    private String count;

    /**
     * Stays null until setData is called, so callers should check for null before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment entry with nine String fields. Several field names start with a capital letter,
     * and their accessors are named getComID, getVid, getUserid and so on, which differs from the
     * field spelling.
     */
    public static class DataBean {
        private String ComID;
        private String indexid;
        private String Vid;
        private String Userid;
        private String UserName;
        private String ComContent;
        private String ComTime;
        private String ComNumStar;
        private String face;

        public String getComID() {
            return ComID;
        }

        public void setComID(String comID) {
            ComID = comID;
        }

        public String getIndexid() {
            return indexid;
        }

        public void setIndexid(String indexid) {
            this.indexid = indexid;
        }

        public String getVid() {
            return Vid;
        }

        public void setVid(String vid) {
            Vid = vid;
        }

        public String getUserid() {
            return Userid;
        }

        public void setUserid(String userid) {
            Userid = userid;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getComContent() {
            return ComContent;
        }

        public void setComContent(String comContent) {
            ComContent = comContent;
        }

        public String getComTime() {
            return ComTime;
        }

        public void setComTime(String comTime) {
            ComTime = comTime;
        }

        public String getComNumStar() {
            return ComNumStar;
        }

        public void setComNumStar(String comNumStar) {
            ComNumStar = comNumStar;
        }


        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }
}
