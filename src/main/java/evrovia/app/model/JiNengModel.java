/*
 * Maps a list of classes, each an id, a display text and an image value, all as strings.
 */
package evrovia.app.model;

import java.util.List;

/** Skill classes (GetSkill type 1/2). */
public class JiNengModel {

    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
