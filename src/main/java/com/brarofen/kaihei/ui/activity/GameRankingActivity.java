/*
 * Screen with two ranking tabs, each loaded from its own YueWanService call for all room types
 * with up to LIMIT entries. A tap on a tab goes through selectTab, which records it in
 * selectedTab, recolours both labels and clears the list before the request starts. The reply is
 * drawn by showRows only if its tab is still selected, so a slow answer for the other tab cannot
 * overwrite the current list. initData opens the popularity tab first.
 */
package com.brarofen.kaihei.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.RxUtil;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.kaihei.R;
import com.brarofen.kaihei.entity.FuHaoBean;
import com.brarofen.kaihei.entity.ReDuBean;
import com.brarofen.kaihei.service.YueWanService;
import com.brarofen.publish.utils.SvgaImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hall's rankings: popularity (gifts received, Playteach/getGiftRank) and rich (spending,
 * Playteach/getPayRank), one list per tab.
 */
public class GameRankingActivity extends BaseAppActivity {
    /** all room types */
    private static final int TYPE_ALL = 0;
    /**
     * Upper bound on entries asked of the server, used for both rankings.
     */
    private static final int LIMIT = 50;

    private TextView tvPopularity, tvRich, tvEmpty;
    private LinearLayout llRanking;
    /**
     * The tab whose reply may still be drawn. The onNext callbacks compare it by reference with
     * their own tab view.
     */
    private TextView selectedTab;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_ranking;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvPopularity = findViewById(R.id.tv_ranking_popularity);
        tvRich = findViewById(R.id.tv_ranking_rich);
        tvEmpty = findViewById(R.id.tv_ranking_empty);
        llRanking = findViewById(R.id.ll_ranking);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvPopularity.setOnClickListener(this);
        tvRich.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showPopularity();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ranking_popularity) {
            showPopularity();
        } else if (v.getId() == R.id.tv_ranking_rich) {
            showRich();
        }
    }

    private void selectTab(TextView selected) {
        selectedTab = selected;
        SvgaImageUtils.getInstance().loadHomeTabTextColor(tvPopularity, selected == tvPopularity);
        SvgaImageUtils.getInstance().loadHomeTabTextColor(tvRich, selected == tvRich);
        // Clearing first shows the empty text while the request runs, instead of the previous
        // tab's rows.
        showRows(new ArrayList<>());
    }

    private void showPopularity() {
        selectTab(tvPopularity);
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .getGiftRank("json", TYPE_ALL, LIMIT)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<ReDuBean>() {
                    @Override
                    public void onNext(ReDuBean result) {
                        // A reply that arrives after the user switched to the rich tab is dropped.
                        if (selectedTab != tvPopularity) return;
                        List<String[]> rows = new ArrayList<>();
                        // A server error or missing data gives no rows, so the empty text shows
                        // and no error is reported.
                        if (result.getError() == 0 && result.getData() != null) {
                            for (ReDuBean.DataBean user : result.getData()) rows.add(new String[]{user.getNickname(), String.valueOf(user.getNum())});
                        }
                        showRows(rows);
                    }
                });
    }

    private void showRich() {
        selectTab(tvRich);
        CommonServiceFactory.getInstance().createService(YueWanService.class)
                .getPayRank("json", TYPE_ALL, LIMIT)
                .compose(RxUtil.io_main())
                .subscribe(new CommonObserver<FuHaoBean>() {
                    @Override
                    public void onNext(FuHaoBean result) {
                        // Same guard as the popularity reply, but for the rich tab, which is shown
                        // when a popularity reply comes late.
                        if (selectedTab != tvRich) return;
                        List<String[]> rows = new ArrayList<>();
                        if (result.getError() == 0 && result.getData() != null) {
                            for (FuHaoBean.DataBean user : result.getData()) rows.add(new String[]{user.getNickname(), String.valueOf(user.getNum())});
                        }
                        showRows(rows);
                    }
                });
    }

    /** rows of (name, number), ranked from 1 */
    private void showRows(List<String[]> rows) {
        llRanking.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // Rows are numbered by list position, keeping the server's order: the first row gets rank
        // 1 and the fiftieth gets rank 50.
        for (int i = 0; i < rows.size(); i++) {
            View row = inflater.inflate(R.layout.item_game_ranking, llRanking, false);
            ((TextView) row.findViewById(R.id.tv_rank)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.tv_rank_name)).setText(rows.get(i)[0]);
            ((TextView) row.findViewById(R.id.tv_rank_num)).setText(rows.get(i)[1]);
            llRanking.addView(row);
        }
        // The empty text is visible exactly when there are no rows, for example while loading or
        // after a failed reply.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
