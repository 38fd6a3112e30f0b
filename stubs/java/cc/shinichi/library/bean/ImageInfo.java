/*
 * Stand-in for ImagePreview's ImageInfo (cc.shinichi.library.bean, not served here): one image or
 * video to preview.
 */
package cc.shinichi.library.bean;

public class ImageInfo {
    private String mOriginUrl;
    private String mThumbnailUrl;
    private Type mType = Type.IMAGE;

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public void setOriginUrl(String originUrl) {
        mOriginUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }
}
