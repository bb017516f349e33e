/*
 * Holds the response of the call that turns voice on or off: voicestatue, dispatch_set,
 * source_from, and an error code and text, all as strings. The fields have package access, so
 * other classes in this package can read or write them directly, skipping the accessors.
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 类功能描述：开启语音，关闭语音接口
 */
public class VoiceBean {
    /**
     * No allowed values are defined here; compare with equals, and expect null until it is set.
     */
    String voicestatue;
    String dispatch_set;
    String source_from;
    String error_code;
    String error_text;

    public String getDispatch_set() {
        return dispatch_set;
    }

    public void setDispatch_set(String dispatch_set) {
        this.dispatch_set = dispatch_set;
    }

    public String getVoicestatue() {
        return voicestatue;
    }

    public void setVoicestatue(String voicestatue) {
        this.voicestatue = voicestatue;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }


    public String getError_text() {
        return error_text;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
