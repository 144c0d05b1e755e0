/*
 * Screen where the user types a complaint and sends it. The commit button passes the trimmed text
 * to commit, which rejects empty input with a toast before any request is made. Otherwise it posts
 * the text through YueWanService on an io thread and handles the reply on the main thread. The
 * screen closes only when the server answers with error 0.
 */
package com.brarofen.kaihei.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.kaihei.R;
import com.brarofen.kaihei.service.YueWanService;
import com.brarofen.publish.bean.ErrorBean;

/**
 * A report (complaint) to the service team: the text is sent to Compliant/add.
 */
public class ComplaintsActivity extends BaseAppActivity {
    private EditText etContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etContent = findViewById(R.id.et_complaints_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complaints_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_complaints_commit) {
            // Because of the trim, text made only of spaces counts as empty and sends nothing.
            commit(etContent.getText().toString().trim());
        }
    }

    private void commit(String content) {
        if (TextUtils.isEmpty(content)) {
            BaseToastUtils.getInstance().showToast(getString(R.string.kaihei_complaints_empty));
            return;
        }
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .complaintsCommit("json", content)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<ErrorBean>() {
                    @Override
                    public void onNext(ErrorBean result) {
                        // A non-zero error keeps the screen open with the text in place so it can
                        // be sent again. The server's error_msg is shown when present, else the
                        // generic failure text.
                        if (result.getError() == 0) {
                            BaseToastUtils.getInstance().showToast(getString(R.string.kaihei_complaints_sent));
                            finish();
                        } else {
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(result.getError_msg()) ? getString(R.string.kaihei_complaints_failed) : result.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures show the generic failure toast and also leave
                        // the screen open.
                        BaseToastUtils.getInstance().showToast(getString(R.string.kaihei_complaints_failed));
                    }
                });
    }
}
