/*
 * Maps one page of transfer rows, each with time, amount and the receiving and sending user names
 * as strings.
 */
package evrovia.app.model;

import java.util.List;

/** Transfer history page (ajax_zhuanzhang.ashx). */
public class ZhuanZhangModel {

    /**
     * Null when the reply lacks lists.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String addtime;
        private String money;
        private String tousername;
        private String fromusername;

        public String getAddtime() {
            return addtime;
        }

        public String getMoney() {
            return money;
        }

        public String getTousername() {
            return tousername;
        }

        public String getFromusername() {
            return fromusername;
        }
    }
}
