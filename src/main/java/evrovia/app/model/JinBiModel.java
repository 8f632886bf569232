/*
 * Maps one page of log rows with remark, time, in/out marker and new gpoint value, all as strings.
 */
package evrovia.app.model;

import java.util.List;

/** Gold log page (ajax_loggpoint.ashx). */
public class JinBiModel {

    /**
     * There is no code field; a reply without lists leaves this null.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String remark;
        private String addtime;
        private String inout;
        private String newgpoint;

        public String getRemark() {
            return remark;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getInout() {
            return inout;
        }

        public String getNewgpoint() {
            return newgpoint;
        }
    }
}
