/*
 * Turns media picked as LocalMedia into release beans, and release beans into FilesPlayBean items
 * for a local preview, with a few small helpers beside them. Each LocalMedia is sorted by MIME
 * type: a listed image type becomes a picture (file type 1), and any other type becomes a video
 * (file type 2). Both branches resolve the file path through getRealPath. The video branch reads
 * width and height through the shared VideoBitmpUtils instance, which is initialized with the path
 * before the reads and released after. The preview converters map type 1 to a picture, 2 to media
 * plus cover and 3 to voice, skipping type 0.
 */
package com.brarofen.group.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.MediaUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.Md5Util;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.android.uitl.SpanUtils;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.uitl.UriUtils;
import com.brarofen.group.R;
import com.brarofen.group.bean.FilesPlayBean;
import com.brarofen.group.bean.MikePersonsBean;
import com.brarofen.group.bean.ReleaseFileBean;
import com.brarofen.group.utils.video.VideoBitmpUtils;
import com.brarofen.post.bean.JavaReleaseFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUtils {
    /**
     * 按照文件type的判断集合是视频还是图片集合
     */
    public static List<ReleaseFileBean> byLocalMediaToReleaseFileBeanList(List<LocalMedia> arrayList, Context context) {
        // Output keeps input order, one bean per LocalMedia, so an empty input gives an empty
        // list; the context argument is never read.
        List<ReleaseFileBean> mList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ReleaseFileBean releaseFileBean=new ReleaseFileBean();
            // isPicByFilePath dereferences the MIME type, so every LocalMedia must carry a
            // non-null one; a type outside its list, even another image type, lands in the video
            // branch.
            if (isPicByFilePath(arrayList.get(i).getMimeType())) {
                // 图片
                releaseFileBean.setFileType(1);
                LocalMedia localMedia = arrayList.get(i);
                String srcPath = getRealPath(localMedia);
                ReleaseFileBean.ImageFile imageFile = new ReleaseFileBean.ImageFile(srcPath);
                // Picture dimensions are copied from LocalMedia as reported, while the video
                // branch reads them from the file itself.
                imageFile.setHighFile(arrayList.get(i).getHeight());
                imageFile.setWidthFile(arrayList.get(i).getWidth());
                //动态照片
                imageFile.isMotionPhoto=localMedia.isMotionPhoto();
                imageFile.isUseMotionPhoto=localMedia.isUseMotionPhoto();
                releaseFileBean.setImageFile(imageFile);
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
            } else {
                // 视频
                releaseFileBean.setFileType(2);
                ReleaseFileBean.VideoFile videoFile=new ReleaseFileBean.VideoFile();
                String srcVoice = getRealPath(arrayList.get(i));
                videoFile.setFilePath(srcVoice);
                // Integer division drops the remainder, so a duration of 2500 becomes 2.
                videoFile.setDuration(arrayList.get(i).getDuration() / 1000);
                //通过file路径获取视频宽高
                VideoBitmpUtils.getInstance().initMediaRetriever(srcVoice);
                videoFile.setHighImage(VideoBitmpUtils.getInstance().getVideoHeight());
                videoFile.setWidthImage(VideoBitmpUtils.getInstance().getVideoWidth());
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
                VideoBitmpUtils.getInstance().releaseMediaRetriever();

                releaseFileBean.setVideoFile(videoFile);
            }
            mList.add(releaseFileBean);
        }
        return mList;
    }

    public static List<FilesPlayBean> byReleaseFileToFilesPlay(List<ReleaseFileBean> mReleaseFilesListData) {
        List<FilesPlayBean> mList = new ArrayList<>();
        for (int i = 0; i < mReleaseFilesListData.size(); i++) {
            // Items with file type 0 are skipped, so the output can be shorter than the input; a
            // nonzero type other than 1, 2 or 3 still produces an entry carrying only its type and
            // the preview flag.
            if (mReleaseFilesListData.get(i).getFileType() != 0) {
                FilesPlayBean filesPlayBean = new FilesPlayBean();
                filesPlayBean.setType(mReleaseFilesListData.get(i).getFileType());
                if (mReleaseFilesListData.get(i).getFileType() == 1) {
                    // A type-1 item must carry an ImageFile, a type-2 item a VideoFile and a
                    // type-3 item a VoiceFile, since each getter's result is used without a null
                    // check.
                    filesPlayBean.setPicImag(mReleaseFilesListData.get(i).getImageFile().getFilePath());
                } else {
                    if (mReleaseFilesListData.get(i).getFileType() == 2) {
                        ReleaseFileBean.VideoFile video = mReleaseFilesListData.get(i).getVideoFile();
                        filesPlayBean.setMediaPath(video.getFilePath());
                        filesPlayBean.setPicImag(video.getImagePath());
                    }else if(mReleaseFilesListData.get(i).getFileType() == 3){
                        ReleaseFileBean.VoiceFile voiceFile = mReleaseFilesListData.get(i).getVoiceFile();
                        filesPlayBean.setVoicePath(voiceFile.getFilePath());
                        filesPlayBean.setPicImag(voiceFile.getImagePath());
                    }
                }
                //是预览模式
                filesPlayBean.setLocation(true);
                mList.add(filesPlayBean);
            }

        }
        return mList;
    }


    /**
     * content:// 路径转换为文件绝对路径，无法转换时使用 media.getRealPath()
     */
    private static String getRealPath(LocalMedia localMedia) {
        String path = localMedia.getPath();
        if (path != null && path.contains("content://")) {
            File file = UriUtils.uri2File(Uri.parse(path));
            if (file != null) {
                return file.getAbsolutePath();
            } else {
                return localMedia.getRealPath();
            }
        } else {
            return localMedia.getRealPath();
        }
    }

    public static boolean isPicByFilePath(String typeStr) {
        // Returns true only for the seven listed image MIME types, compared case-insensitively so
        // "IMAGE/PNG" matches "image/png"; a null argument throws NullPointerException.
        if (typeStr.equalsIgnoreCase("image/jpeg") ||
                typeStr.equalsIgnoreCase("image/gif") ||
                typeStr.equalsIgnoreCase("image/png") ||
                typeStr.equalsIgnoreCase("image/bmp") ||
                typeStr.equalsIgnoreCase("image/webp") ||
                typeStr.equalsIgnoreCase("image/jpg") ||
                typeStr.equalsIgnoreCase("image/heic")) {
            return true;
        } else
            return false;
    }


    /**
     * mBean  MikePersonsBean转map
     */
    public static Map<Integer, Integer> mikeBean3Map(MikePersonsBean mikePersonsListBean) {
        // Each uid is stored as both key and value, so the map acts as a set of uids: a repeated
        // uid keeps one entry, and a null bean, null data or empty data gives an empty map.
        Map<Integer, Integer> mikePersonsMap=new HashMap<>();
        if (mikePersonsListBean!=null){
            if (mikePersonsListBean.getData()!=null&&mikePersonsListBean.getData().size()>0){
                for (int i=0;i<mikePersonsListBean.getData().size();i++){
                    mikePersonsMap.put(mikePersonsListBean.getData().get(i).getUid(),
                                    mikePersonsListBean.getData().get(i).getUid());
                }
            }
        }
        return mikePersonsMap;
    }

    /**
     * 按照文件type的判断集合是视频还是图片集合
     */
    public static List<JavaReleaseFileBean> byLocalMediaToJavaReleaseFileBeanList(List<LocalMedia> arrayList, Context context) {
        // Runs the same steps as byLocalMediaToReleaseFileBeanList but fills JavaReleaseFileBean
        // items; context is unused here too.
        List<JavaReleaseFileBean> mList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            JavaReleaseFileBean releaseFileBean=new JavaReleaseFileBean();
            if (isPicByFilePath(arrayList.get(i).getMimeType())) {
                // 图片
                releaseFileBean.setFileType(1);
                LocalMedia localMedia = arrayList.get(i);
                String srcPath = getRealPath(localMedia);
                JavaReleaseFileBean.ImageFile imageFile = new JavaReleaseFileBean.ImageFile(srcPath);
                imageFile.setHighFile(arrayList.get(i).getHeight());
                imageFile.setWidthFile(arrayList.get(i).getWidth());
                //动态照片
                imageFile.isMotionPhoto=localMedia.isMotionPhoto();
                imageFile.isUseMotionPhoto=localMedia.isUseMotionPhoto();
                releaseFileBean.setImageFile(imageFile);
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
            } else {
                // 视频
                releaseFileBean.setFileType(2);
                JavaReleaseFileBean.VideoFile videoFile=new JavaReleaseFileBean.VideoFile();
                String srcVoice = getRealPath(arrayList.get(i));
                videoFile.setFilePath(srcVoice);
                videoFile.setDuration(arrayList.get(i).getDuration() / 1000);
                //通过file路径获取视频宽高
                VideoBitmpUtils.getInstance().initMediaRetriever(srcVoice);
                videoFile.setHighImage(VideoBitmpUtils.getInstance().getVideoHeight());
                videoFile.setWidthImage(VideoBitmpUtils.getInstance().getVideoWidth());
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
                VideoBitmpUtils.getInstance().releaseMediaRetriever();

                releaseFileBean.setVideoFile(videoFile);
            }
            mList.add(releaseFileBean);
        }
        return mList;
    }

    public static List<JavaReleaseFileBean> photoWallToReleaseFileBeanList(List<LocalMedia> arrayList) {
        // Unlike the other converters, each item also gets an MD5 of its file, and a video can
        // take its cover from an edited cut path.
        List<JavaReleaseFileBean> mList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            JavaReleaseFileBean releaseFileBean=new JavaReleaseFileBean();
            if (isPicByFilePath(arrayList.get(i).getMimeType())) {
                // 图片
                releaseFileBean.setFileType(1);
                LocalMedia localMedia = arrayList.get(i);
                String srcPath = getRealPath(localMedia);
                JavaReleaseFileBean.ImageFile imageFile = new JavaReleaseFileBean.ImageFile(srcPath);
                imageFile.setHighFile(arrayList.get(i).getHeight());
                imageFile.setWidthFile(arrayList.get(i).getWidth());
                //动态照片
                imageFile.isMotionPhoto=localMedia.isMotionPhoto();
                imageFile.isUseMotionPhoto=localMedia.isUseMotionPhoto();
                releaseFileBean.setImageFile(imageFile);
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
                // The MD5 is computed on a background thread and written into the bean later, so
                // code that reads md5Str right after this method returns may find it unset.
                ThreadUtils.runOnSubThread(() ->{
                    String md5Str = Md5Util.file32bitMd5(srcPath);
                    releaseFileBean.setMd5Str(md5Str);
                });
            } else {
                // 视频
                releaseFileBean.setFileType(2);
                JavaReleaseFileBean.VideoFile videoFile=new JavaReleaseFileBean.VideoFile();
                LocalMedia localMedia = arrayList.get(i);
                String srcVoice = getRealPath(localMedia);
                videoFile.setFilePath(srcVoice);
                videoFile.setDuration(arrayList.get(i).getDuration() / 1000);
                //通过file路径获取视频宽高
                VideoBitmpUtils.getInstance().initMediaRetriever(srcVoice);
                videoFile.setHighImage(VideoBitmpUtils.getInstance().getVideoHeight());
                videoFile.setWidthImage(VideoBitmpUtils.getInstance().getVideoWidth());
                //文件的大小
                releaseFileBean.setSize(arrayList.get(i).getSize());
                VideoBitmpUtils.getInstance().releaseMediaRetriever();

                String imagePath="";
                // The cut path becomes the video cover only when the media is marked as edited and
                // that path is non-empty; otherwise setImagePath is never called for this video.
                if (localMedia.isEditorImage()){
                    imagePath=localMedia.getCutPath();
                }
                if (!TextUtils.isEmpty(imagePath)){
                    videoFile.setImagePath(imagePath);
                }
                // The video's MD5 is computed the same delayed way from the resolved path
                // srcVoice, so the same unset window applies.
                ThreadUtils.runOnSubThread(() ->{
                    String md5Str = Md5Util.file32bitMd5(srcVoice);
                    releaseFileBean.setMd5Str(md5Str);
                });
                releaseFileBean.setVideoFile(videoFile);
            }
            mList.add(releaseFileBean);
        }
        return mList;
    }

    /**
     * 发布动态显示页面
     */
    public static List<FilesPlayBean> byJavaReleaseFileToFilesPlay(List<JavaReleaseFileBean> mReleaseFilesListData) {
        // Passing a null context turns off motion-photo extraction, so motion photos previewed
        // through this overload stay still pictures.
        return byJavaReleaseFileToFilesPlay(null,mReleaseFilesListData);
    }


    /**
     * 发布动态显示页面
     */
    public static List<FilesPlayBean> byJavaReleaseFileToFilesPlay(Context context,List<JavaReleaseFileBean> mReleaseFilesListData) {
        // Uses the same type mapping and skip rule as byReleaseFileToFilesPlay, for
        // JavaReleaseFileBean, and adds motion-photo handling for pictures.
        List<FilesPlayBean> mList = new ArrayList<>();
        for (int i = 0; i < mReleaseFilesListData.size(); i++) {
            if (mReleaseFilesListData.get(i).getFileType() != 0) {
                FilesPlayBean filesPlayBean = new FilesPlayBean();
                filesPlayBean.setType(mReleaseFilesListData.get(i).getFileType());
                if (mReleaseFilesListData.get(i).getFileType() == 1) {
                    // 图片与动态图片
                    JavaReleaseFileBean.ImageFile imageFile = mReleaseFilesListData.get(i).getImageFile();
                    filesPlayBean.setPicImag(imageFile.getFilePath());
                    // Extraction runs only when the photo is a motion photo, its use was chosen
                    // and a context was given. A non-empty result re-types the item to 2 with that
                    // video as media path, while picImag keeps the still image as its cover; an
                    // empty result leaves a type-1 picture.
                    if (imageFile.isMotionPhoto&&imageFile.isUseMotionPhoto&&context!=null){
                        String motionPhotoPath =MediaUtils.extractMotionPhotoVideo(context,imageFile.getFilePath());
                        if (!TextUtils.isEmpty(motionPhotoPath)){
                            filesPlayBean.setType(2);
                            filesPlayBean.setMediaPath(motionPhotoPath);
                            filesPlayBean.setMotionPhoto(true);
                        }
                    }
                } else {
                    if (mReleaseFilesListData.get(i).getFileType() == 2) {
                        //视频
                        JavaReleaseFileBean.VideoFile video = mReleaseFilesListData.get(i).getVideoFile();
                        filesPlayBean.setMediaPath(video.getFilePath());
                        filesPlayBean.setPicImag(video.getImagePath());
                    }else if(mReleaseFilesListData.get(i).getFileType() == 3){
                        //语音
                        JavaReleaseFileBean.VoiceFile voiceFile = mReleaseFilesListData.get(i).getVoiceFile();
                        filesPlayBean.setVoicePath(voiceFile.getFilePath());
                        filesPlayBean.setPicImag(voiceFile.getImagePath());
                    }
                }
                //是预览模式
                filesPlayBean.setLocation(true);
                mList.add(filesPlayBean);
            }

        }
        return mList;
    }



    /**
     * 文字前加声明图标
     */
    public static void genIconDeclareText(TextView view,String text) {
        // If the icon resource yields null, the method returns without touching the view, so the
        // text is not applied either.
        Drawable declareIcon = ResUtil.getDrawable(R.drawable.group_ic_publish_declare_tag);
        if (declareIcon!=null){
            int width= DimensionUtil.dp2px(14);
            int height=width;
            // A Drawable's bounds start empty, so without this square of 14 dp converted to pixels
            // the icon would take no room in the span.
            declareIcon.setBounds(0,0,width,height);
            SpanUtils.with(view)
                    .appendImage(declareIcon)
                    .append(" "+text)
                    .create();
        }
    }

}
