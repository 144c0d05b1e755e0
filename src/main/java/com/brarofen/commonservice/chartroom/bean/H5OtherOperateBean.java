package com.brarofen.commonservice.chartroom.bean;

/**
 * Passed to the chat-room module with a web pop: how the pop shows, and who is told when it closes.
 */
public class H5OtherOperateBean {
    /** hides the loading mark while the page loads */
    public boolean isGoneProgressIcon;
    /** the pop shows itself once its page has loaded */
    public boolean isShowPopAfterLoad;
    private DissmissH5Inter dissmissH5Inter;

    public DissmissH5Inter getDissmissH5Inter() {
        return dissmissH5Inter;
    }

    public void setDissmissH5Inter(DissmissH5Inter dissmissH5Inter) {
        this.dissmissH5Inter = dissmissH5Inter;
    }

    /** told when the pop closes */
    public interface DissmissH5Inter {
        void onDismiss();
    }
}
