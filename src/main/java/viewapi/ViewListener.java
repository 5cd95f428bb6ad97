package viewapi;

import java.util.List;

/** What the editor's image, video and attachment tools ask of the compose view. */
public interface ViewListener {
    long getSelectedImageSize();

    long getSelectedAttachmentSize();

    String getDraftSubject();

    long getDraftTime();

    void uploadVideos(List<String> list);

    void postRunnable(Runnable runnable);
}
