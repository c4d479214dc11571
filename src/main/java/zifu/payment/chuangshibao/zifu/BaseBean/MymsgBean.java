/*
 * DataBean describes one entry in the user's message list. MsgActivity parses the "data" array of
 * the message-list response into these beans and shows them through MymsgAdapter. It also sends
 * getId, converted to a String, to the detail screen as "msgID".
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 我的消息
 */
public class MymsgBean {

    public static class DataBean {

        /**
         * An id missing from the response reads as 0.
         */
        private int id;

        private String title;

        private String content;

        private String createTime;

        private int isRead;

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

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
