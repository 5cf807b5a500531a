/*
 * Holds a response made of two message strings, hint and warning, and one nested InfoBean. The
 * InfoBean holds a record's ID, user ID, head picture, ID-card name, amount, time limit and
 * creation time. It is all plain data, filled through setters and read through getters.
 */
package com.fenvaza.mill.http.response;

/**
 * @Description: 认证详情
 */
public class ShowResponse {

    private String hint;
    private InfoBean info;
    private String warning;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * InfoBean is an inner, non-static class, so each instance needs an enclosing ShowResponse, as
     * in response.new InfoBean(). amount, time_limit and create_time are Strings, so any parsing
     * is left to the reader.
     */
    public class InfoBean {

        /**
         * id is a primitive int, so it reads 0 when never set rather than null.
         */
        private int id;
        private String u_id;
        private String head_pic;
        private String id_card_name;
        private String amount;
        private String time_limit;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getId_card_name() {
            return id_card_name;
        }

        public void setId_card_name(String id_card_name) {
            this.id_card_name = id_card_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(String time_limit) {
            this.time_limit = time_limit;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
