package com.bradano.easyphotobusiness.constant;

import android.graphics.Bitmap;

import com.bradano.easyphotobusiness.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader的显示配置
 */
public class UILDisplayOptions {

    /**
     * 商品、店铺图片：加载中、加载失败和地址为空时显示浅灰色占位
     */
    public static DisplayImageOptions defaultAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.grey_e5)
            .showImageOnFail(R.color.grey_e5)
            .showImageForEmptyUri(R.color.grey_e5)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
}
