/*
 * Plain data holders and the callback interface for TXUGCPublish: the upload inputs, the parsed
 * outcome, and byte progress followed by completion.
 */
package evrovia.app.videoupload;

/**
 * 短视频发布的参数、结果和回调。
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /**
         * TXUGCPublish sets this to 0 on success and to -1 otherwise.
         */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
