/*
 * Gson maps only the lists array of the reply. There is no code or msg field, so a reply is read
 * only through its lists.
 */
package evrovia.app.model;

import java.util.List;

/** Top-up history page (ajax_chongzhi.ashx). */
public class ChongZhiHistoryModel {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String paytype;
        private String money;
        private String addtime;

        public String getPaytype() {
            return paytype;
        }

        public String getMoney() {
            return money;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
