/*
 * Stand-in for ImagePreview / BigImageViewPager (cc.shinichi.library; the library is not served
 * here): start() opens a full-screen pager over the given activity showing the images (loaded
 * with Glide) and videos, from the given index, with a position counter. A tap closes it, a long
 * press on an image goes to the long-click listener, and the save button (if shown) saves the
 * current image to the device's pictures. A call's images, index, listener and context are
 * dropped once started; showDownButton stays as last set.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.bean.Type;

public class ImagePreview {
    public static ImagePreview instance = new ImagePreview();

    public interface OnBigImageLongClickListener
            extends cc.shinichi.library.view.listener.OnBigImageLongClickListener {
    }

    private Context mContext;
    private List<ImageInfo> mMedia = new ArrayList<>();
    private int mIndex;
    private boolean mShowDownButton = true;
    private cc.shinichi.library.view.listener.OnBigImageLongClickListener mLongClickListener;

    public ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview with(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setContext(Context context) {
        return with(context);
    }

    public ImagePreview setImage(String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return setImageList(urls);
    }

    public ImagePreview setImageList(List<String> urls) {
        mMedia = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            mMedia.add(info);
        }
        return this;
    }

    public ImagePreview setImageUrlList(List<String> urls) {
        return setImageList(urls);
    }

    public ImagePreview setMediaInfoList(List<ImageInfo> media) {
        mMedia = new ArrayList<>(media);
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        mShowDownButton = showDownButton;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(
            cc.shinichi.library.view.listener.OnBigImageLongClickListener listener) {
        mLongClickListener = listener;
        return this;
    }

    public void start() {
        Context context = mContext;
        List<ImageInfo> media = mMedia;
        // The index is clamped into the list here; the library instead throws
        // IllegalArgumentException when the index is not below the list's size.
        int index = Math.max(0, Math.min(mIndex, media.size() - 1));
        cc.shinichi.library.view.listener.OnBigImageLongClickListener listener = mLongClickListener;
        mContext = null;
        mMedia = new ArrayList<>();
        mIndex = 0;
        mLongClickListener = null;
        // In this stub, a missing context, a context that is not an Activity, or an empty list
        // makes start do nothing. The library throws IllegalArgumentException in these cases. The
        // library also opens its own preview activity, not a dialog.
        if (context instanceof Activity && !media.isEmpty()) {
            show((Activity) context, media, index, mShowDownButton, listener);
        }
    }

    private static void show(Activity activity, List<ImageInfo> media, int index, boolean showDownButton,
            cc.shinichi.library.view.listener.OnBigImageLongClickListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return media.get(position).getType() == Type.VIDEO ? 1 : 0;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page;
                if (viewType == 1) {
                    FrameLayout frame = new FrameLayout(activity);
                    frame.addView(new VideoView(activity), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    page = frame;
                } else {
                    ImageView image = new ImageView(activity);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    page = image;
                }
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                page.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageInfo info = media.get(position);
                if (holder.itemView instanceof ImageView) {
                    Glide.with(activity).load(info.getOriginUrl()).into((ImageView) holder.itemView);
                    holder.itemView.setOnLongClickListener(v -> listener != null
                            && listener.onLongClick(activity, v, holder.getBindingAdapterPosition()));
                } else {
                    VideoView video = (VideoView) ((FrameLayout) holder.itemView).getChildAt(0);
                    video.setVideoPath(info.getOriginUrl());
                    video.setOnPreparedListener(player -> video.start());
                }
            }

            @Override
            public int getItemCount() {
                return media.size();
            }
        });
        TextView counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        Button save = new Button(activity);
        save.setText("保存");
        save.setOnClickListener(v -> save(activity, media.get(pager.getCurrentItem()).getOriginUrl()));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + media.size());
                save.setVisibility(showDownButton && media.get(position).getType() != Type.VIDEO ? View.VISIBLE : View.GONE);
            }
        });
        pager.setCurrentItem(index, false);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        root.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        dialog.setContentView(root);
        dialog.show();
    }

    /** Fetches the image through Glide's cache into the device's pictures, then says how it went. */
    private static void save(Activity activity, String url) {
        Context app = activity.getApplicationContext();
        new Thread(() -> {
            boolean saved = false;
            try {
                File file = Glide.with(app).asFile().load(url).submit().get();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "preview_" + System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE,
                        options.outMimeType != null ? options.outMimeType : "image/jpeg");
                ContentResolver resolver = app.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    }
                }
            } catch (Exception e) {
                // saved stays false
            }
            boolean done = saved;
            activity.runOnUiThread(() -> Toast.makeText(app, done ? "已保存" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
