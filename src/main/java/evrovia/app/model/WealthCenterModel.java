/*
 * Maps a code and a list of records, each with three balance strings.
 */
package evrovia.app.model;

import java.util.List;

/** Balances (My_Money.ashx). */
public class WealthCenterModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names match the JSON keys exactly, so renaming one breaks parsing; values stay
         * text and need parsing before arithmetic.
         */
        private String u_money;
        private String jjmoney;
        private String hbmoney;

        public String getU_money() {
            return u_money;
        }

        public String getJjmoney() {
            return jjmoney;
        }

        public String getHbmoney() {
            return hbmoney;
        }
    }
}
