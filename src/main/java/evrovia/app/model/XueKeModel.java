/*
 * Maps a two-level tree: a list of titled groups, each holding a list of classes with id, text and
 * image strings.
 */
package evrovia.app.model;

import java.util.List;

/** School subjects (GetSkill type 3): three groups, each with its classes. */
public class XueKeModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * Null when a group has no datalist key, so nested loops check each level.
         */
        private List<DatalistBean> datalist;

        public String getTitle() {
            return title;
        }

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        /**
         * Same fields as JiNengModel.DataBean, but a separate type, so a list of one cannot be
         * passed as the other.
         */
        public static class DatalistBean {
            private String classid;
            private String text;
            private String dorderimg;

            public String getClassid() {
                return classid;
            }

            public String getText() {
                return text;
            }

            public String getDorderimg() {
                return dorderimg;
            }
        }
    }
}
