// Stand-in for the sign-in service's client: the answer of a sign-in, head (code, message) and data as the
// server sent them.
package com.hb.cas.net.model;

public class ResultObject {

    public static class Head {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    private final Head head = new Head();
    private Object data;

    public Head getHead() {
        return head;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
