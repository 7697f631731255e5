/*
 * Plain holder for the server's common reply of status, message and data, where data stays a
 * String so each caller parses it into the type it expects.
 */
package core.po;

/**
 * 服务器返回的统一结构 {status, message, data}；data 是对象或数组时按其 JSON 文本保存
 */
public class CoreDomain {
    private int status;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
