/*
 * Serializable holder for one list of MaJiaTipWorkFlowTemplateBean in tip_work_flow_template. The
 * getter and setter pass the list reference through unchanged, so every caller shares the same
 * list.
 */
package com.brarofen.majia.consumer;

import java.io.Serializable;
import java.util.List;

public class MaJiaWkFlowStateInfoBean implements Serializable {

    //获取到所有工作流模板
    private List<MaJiaTipWorkFlowTemplateBean> tip_work_flow_template ;

    public List<MaJiaTipWorkFlowTemplateBean> getTip_work_flow_template() {
        return tip_work_flow_template;
    }

    public void setTip_work_flow_template(List<MaJiaTipWorkFlowTemplateBean> tip_work_flow_template) {
        this.tip_work_flow_template = tip_work_flow_template;
    }
}
