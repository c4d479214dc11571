/*
 * DataBean is one public announcement. MsgActivity fills a list of these from the "data" array of
 * the announcement response and shows them through SytemMsgAdapter. It then starts
 * MsgDetailsActivity with getId as an int extra under "newsId".
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 系统消息(公告)
 */
public class SystemMsgBean {

    public static class DataBean {

        /**
         * An id missing from the response reads as 0.
         */
        private int id;

        private String title;

        private String content;

        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
