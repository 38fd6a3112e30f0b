package tech.pelvira.www.nani.keyboard.media;

/**
 * One entry of the chat keyboard's media panel (picture, ...): its id, icon and label, and who
 * hears a tap on it.
 */
public class MediaBean {

    public interface MediaListener {
        void onMediaClick(int id);
    }

    private final int id;
    private final int drawableId;
    private final String text;
    private final MediaListener listener;

    public MediaBean(int id, int drawableId, String text, MediaListener listener) {
        this.id = id;
        this.drawableId = drawableId;
        this.text = text;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getText() {
        return text;
    }

    public MediaListener getListener() {
        return listener;
    }
}
