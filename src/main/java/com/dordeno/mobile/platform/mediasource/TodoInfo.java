package com.dordeno.mobile.platform.mediasource;

public class TodoInfo {
    public String vcmId = null;// vcm值
    public String todoCode = null;
    public String todoContent = null;
    public String extraStr = null;
    public String from;
    public String origin;

    TodoInfo(String vcmId, String todoCode, String todoContent, String extraStr, String channel, String origin) {
        this.vcmId = vcmId;
        this.todoCode = todoCode;
        this.todoContent = todoContent;
        this.extraStr = extraStr;
        this.from = channel;
        this.origin = origin;
    }

    /**
     * Leaves out from and origin, so infos from different channels can print the same.
     */
    @Override
    public String toString() {
        return "MediaSourceTodoInfo{" +
                "vcmId='" + vcmId + '\'' +
                ", todoCode='" + todoCode + '\'' +
                ", todoContent='" + todoContent + '\'' +
                ", extraStr='" + extraStr + '\'' +
                '}';
    }
}
