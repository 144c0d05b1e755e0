package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.commonlist.entity.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The room lists' banner pages: each banner's picture, cropped to the banner's box (fitted whole
 * while the banner shares its row with a second one, if fitWhenSmall).
 */
public class ImageBannerAdapter extends BannerAdapter<BannerBean, ImageBannerAdapter.Holder> {
    private final Context context;
    private final boolean fitWhenSmall;
    private boolean small;

    public ImageBannerAdapter(List<BannerBean> data, Context context, boolean fitWhenSmall) {
        super(data);
        this.context = context;
        this.fitWhenSmall = fitWhenSmall;
    }

    /** whether the banner is the narrow one of two in its row */
    public void flushUserSmallPic(boolean small) {
        if (this.small != small) {
            this.small = small;
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(imageView);
    }

    @Override
    public void onBindView(Holder holder, BannerBean data, int position, int size) {
        holder.imageView.setScaleType(fitWhenSmall && small ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setContentDescription(data.getTitle());
        GlideTools.loadImageCenterCrop(context, data.getImg(), holder.imageView, 0, 0);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
