/*
 * Maps one page of log rows, each with a money type, remark, in/out marker, new money amount and
 * pay time, all kept as strings.
 */
package evrovia.app.model;

import java.util.List;

/** Points log page (ajax_logmoney.ashx). */
public class JiFenJiLuModel {

    /**
     * No code field is mapped here; lists is null if the reply lacks it.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String moneytype;
        private String remark;
        private String inout;
        private String newmoney;
        private String paytime;

        public String getMoneytype() {
            return moneytype;
        }

        public String getRemark() {
            return remark;
        }

        public String getInout() {
            return inout;
        }

        public String getNewmoney() {
            return newmoney;
        }

        public String getPaytime() {
            return paytime;
        }
    }
}
