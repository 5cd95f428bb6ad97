/*
 * Keeps the rows of the attachment list in step with AttachmentModel. The model gets this view in
 * the constructor and calls back into the update and notice methods. Row taps and remove buttons
 * call back into the model. A full refresh clears the container, rebuilds every row from the
 * model, then appends plain rows for the eml names collected so far. Each picked file is copied
 * into cache, sized and given its own UploadTask, whose result goes back to the model.
 */
package com.ss.android.lark.mail.impl.compose.attachment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.compose.ComposeScrollView;
import com.ss.android.lark.mail.impl.entity.DriveFileOperationMask;
import com.ss.android.lark.mail.impl.entity.EmlFileInfo;
import com.ss.android.lark.mail.impl.entity.FileInfo;
import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.attachment.AttachmentPlugin;
import com.ss.android.lark.mail.impl.utils.AttachmentSizePolicy;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.mails.BannedInfo;
import com.ss.android.lark.saxmsa667.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import upload.UploadTask;
import viewapi.ViewListener;

/**
 * The attachment list of the compose screen: one row for each attachment, with its upload state;
 * files picked on the device are uploaded as normal or large attachments by their size.
 */
public class AttachmentManager {
    private static final String TAG = "AttachmentManager";
    public final Context context;
    protected final UserScope2 userScope;
    protected final LinearLayout container;
    private final AttachmentModel model;
    /**
     * Maps an attachment id to its row. LinkedHashMap keeps the order rows were added, so retry
     * and removal walk them in display order.
     */
    private final Map<String, AttachmentViewHolder> rows = new LinkedHashMap<>();
    /**
     * Runnables posted before flushPending wait here.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Holds only the eml names, which refreshList keeps across rebuilds.
     */
    private final List<String> emlRows = new ArrayList<>();
    /**
     * Starts false and turns true in flushPending. Nothing shown sets it back.
     */
    private boolean editorReady;
    protected ComposeScrollView scrollView;

    public AttachmentManager(UserScope2 userScope, Activity activity, LinearLayout container, ViewListener viewListener, AttachmentModel model) {
        this.userScope = userScope;
        this.context = activity;
        this.container = container;
        this.model = model;
        // Lets the model call this view's update and notice methods.
        model.setView(this);
    }

    public void bindScrollView(ComposeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    // ---- the rows

    void updateList(List<LocalAttachment> attachments, boolean animate) {
        // Clearing both the container and rows first keeps removed attachments from leaving stale
        // holders behind.
        container.removeAllViews();
        rows.clear();
        for (LocalAttachment attachment : attachments) {
            addRow(attachment);
        }
        // Eml rows come after the attachment rows as plain TextViews with no remove button and no
        // entry in rows, so notices and status updates never reach them.
        for (String eml : emlRows) {
            TextView row = new TextView(context);
            row.setText(eml);
            container.addView(row);
        }
    }

    void refreshList() {
        updateList(model.getAttachments(), false);
    }

    void insertAt(int index, List<LocalAttachment> attachments, boolean animate) {
        for (LocalAttachment attachment : attachments) {
            addRow(attachment);
        }
    }

    /**
     * Both click handlers capture the attachment id. If an id is already present, put replaces the
     * map entry, but the earlier view stays in the container until the next refresh.
     */
    private AttachmentViewHolder addRow(MailAttachment attachment) {
        AttachmentViewHolder holder = new AttachmentViewHolder(context, attachment);
        holder.remove.setOnClickListener(v -> model.deleteAttachment(attachment.getAttachmentId()));
        holder.itemView.setOnClickListener(v -> model.openAttachmentChecked(attachment.getAttachmentId(), model.getMailId()));
        rows.put(attachment.getAttachmentId(), holder);
        container.addView(holder.itemView);
        return holder;
    }

    void updateEmlSize(List<MailAttachment> attachments) {
        refreshList();
    }

    /**
     * Names are appended, then the whole list is rebuilt.
     */
    void addEml(List<EmlFileInfo> emls, boolean animate, String from) {
        for (EmlFileInfo eml : emls) {
            emlRows.add(eml.getName());
        }
        refreshList();
    }

    void addForwardEml(List<EmlFileInfo> emls, boolean animate, boolean forward, String from) {
        addEml(emls, animate, from);
    }

    void showFailed(List<LocalAttachment> rejected, String replyMailId, HashMap<String, BannedInfo> banned) {
        // The quantity picks the plural form and also fills the count, so three rejected files
        // show the "3" form.
        toast(context.getResources().getQuantityString(R.plurals.Mail_Compose_AttachmentsNotAdded, rejected.size(), rejected.size()));
    }

    void showRejected(List<LocalAttachment> rejected, String replyMailId, HashMap<String, BannedInfo> banned) {
        showFailed(rejected, replyMailId, banned);
    }

    void markRisk(String attachmentId, boolean risky, boolean restrictOperation) {
        // The flag is set on the model's attachment so removeRiskyAttachments can find it later. A
        // notice appears only when risky, and clearing the risk leaves an earlier notice in place.
        LocalAttachment attachment = model.findAttachmentById(attachmentId);
        if (attachment != null) {
            attachment.setRisky(risky);
        }
        if (risky) {
            notice(attachmentId, context.getString(R.string.Mail_Compose_AttachmentRisky));
        }
    }

    void markBanned(String attachmentId, boolean owner) {
        notice(attachmentId, context.getString(R.string.Mail_Compose_AttachmentBanned));
    }

    void markRestricted(String attachmentId, boolean restricted) {
        if (restricted) {
            notice(attachmentId, context.getString(R.string.Mail_Compose_AttachmentBanned));
        }
    }

    void showBannedText(String attachmentId, String tip, boolean restricted) {
        notice(attachmentId, tip);
    }

    private void notice(String attachmentId, String text) {
        // An id with no row, such as an eml name or a removed attachment, is ignored.
        AttachmentViewHolder holder = rows.get(attachmentId);
        if (holder != null) {
            holder.setNotice(text);
        }
    }

    void updateProgress(String attachmentId, int state, int progress) {
        updateStatus(attachmentId, AttachmentViewHolder.State.IN_PROGRESS, progress);
    }

    void updateStatus(String attachmentId, AttachmentViewHolder.State state, int progress) {
        AttachmentViewHolder holder = rows.get(attachmentId);
        if (holder != null) {
            holder.setState(state, progress);
        }
    }

    void showBanned() {
        toast(context.getString(R.string.Mail_Compose_AttachmentBanned));
    }

    void showDeleted() {
        toast(context.getString(R.string.Mail_Compose_AttachmentDeleted));
    }

    void showAdminDeleted() {
        showDeleted();
    }

    void showMaxSizeTip() {
        toast(context.getString(R.string.Mail_Compose_AttachmentTooLarge));
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // ---- opening

    void openInDraft(String fileName, String token, boolean showNotice) {
        // An unknown token does nothing.
        LocalAttachment attachment = model.findAttachmentByToken(token);
        if (attachment != null) {
            openLocalFile(attachment.getLocalPath(), showNotice);
        }
    }

    void openLocalFile(String path, boolean showNotice) {
        try {
            // The authority must match the app's FileProvider. A path outside its roots, or a
            // device with no viewer, throws a RuntimeException that is logged and shown as a
            // toast. The read grant lets the viewer open the content URI.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            Log.e(TAG, "no app opens " + path, e);
            toast(context.getString(R.string.Mail_ThirdClient_UnableToOpenAttachments));
        }
    }

    void openFileByDrive(FileInfo info, DriveFileOperationMask mask) {
        openLocalFile(info.getPath(), false);
    }

    // ---- uploads

    /** Uploads the files at paths; each becomes a large attachment when the size rules say so. */
    public void uploadVideos(List<String> paths, boolean fromCamera) {
        // Each path is uploaded under its absolute path and file name.
        for (String path : paths) {
            File file = new File(path);
            upload(file.getAbsolutePath(), file.getName());
        }
    }

    void upload(String path, String name) {
        // File.length gives 0 for a missing file. The size and the model's running total go to the
        // size policy.
        long size = new File(path).length();
        int mode = AttachmentSizePolicy.decideUploadMode(size, model.getTotalSize());
        // A mode of 0 shows the too-large tip, and no row or task is made. Any other mode is
        // stored as the attachment type.
        if (mode == 0) {
            showMaxSizeTip();
            return;
        }
        LocalAttachment attachment = new LocalAttachment(name, size, path);
        attachment.setAttachmentType(mode);
        // The callback captures the generated id, so the model can match the result to the right
        // attachment.
        UploadTask task = new UploadTask(userScope, attachment,
                (success, uploaded) -> model.onUploadFinished(attachment.getAttachmentId(), success, uploaded));
        // The task is registered and the row added before start, so status updates for this id
        // find the row.
        model.putUploadingTask(attachment.getAttachmentId(), task);
        addRow(attachment).setState(AttachmentViewHolder.State.IN_PROGRESS, 0);
        task.start();
    }

    /** Files picked on the device: each is copied into the app's storage and uploaded. */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result of the file picker with data is handled.
        if (requestCode != AttachmentPlugin.REQUEST_PICK_FILES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select returns ClipData, and a single pick returns getData. ClipData wins when
        // both are present.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // A failed copy returns null and is skipped, while the other files still upload.
            Pair<String, String> copied = copy(uri);
            if (copied != null) {
                upload(copied.first, copied.second);
            }
        }
    }

    private Pair<String, String> copy(Uri uri) {
        // The name starts as the URI's last path segment. The provider's DISPLAY_NAME replaces it
        // when given, and query failures are logged and leave the fallback.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri, e);
        }
        // A separate directory per copy, named by nanoTime, keeps same-named files from different
        // picks from overwriting each other.
        File dir = new File(context.getCacheDir(), "mail_attachments/" + System.nanoTime());
        // getName drops any directory part of the display name, so "a/b.pdf" lands as "b.pdf"
        // inside dir. A null name becomes "attachment".
        File target = new File(dir, name == null ? "attachment" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream or a directory that can't be made gives null, and nothing uploads.
            if (in == null || !(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // first is the path and second the name, the order upload takes.
            return new Pair<>(target.getPath(), target.getName());
        } catch (IOException e) {
            Log.e(TAG, "can't read " + uri, e);
            return null;
        }
    }

    public boolean hasUploading() {
        return !model.isUploadIdle();
    }

    public void retryAttachmentUpload() {
        // Loops over a copy of the ids so the map can change while the loop runs.
        for (String id : new ArrayList<>(rows.keySet())) {
            model.retryUploadAttachment(id);
        }
    }

    public void removeFailedAttachments() {
        for (String id : new ArrayList<>(rows.keySet())) {
            // Only ids the model reports as removed, a non-null result, lose their row.
            if (model.removeFailedTask(id) != null) {
                container.removeView(rows.remove(id).itemView);
            }
        }
    }

    // ---- before sending

    public void convertLargeAttachments(MailDraft draft) {
        // Marks every attachment large before writing them into the draft. The rebuild then shows
        // the large mark that bind adds.
        model.markAllAsLarge();
        model.fillDraftAttachments(draft);
        refreshList();
    }

    public void removeRiskyAttachments() {
        // Loops over a copy because removeAttachment may change the model's list.
        for (LocalAttachment attachment : new ArrayList<>(model.getAttachments())) {
            if (attachment.isRisky()) {
                model.removeAttachment(attachment.getAttachmentId());
            }
        }
    }

    public void removeLargeAttachments() {
        for (LocalAttachment attachment : new ArrayList<>(model.getAttachments())) {
            if (attachment.isLargeAttachment()) {
                model.removeAttachment(attachment.getAttachmentId());
            }
        }
    }

    public void removeExternalAttachments() {
        for (LocalAttachment attachment : new ArrayList<>(model.getAttachments())) {
            if (attachment.getSourceType() == 1) {
                model.removeAttachment(attachment.getAttachmentId());
            }
        }
    }

    public void removeInvalidAttachments() {
        // Expired attachments are dropped first, then banned ones.
        model.removeExpiredAttachments();
        model.removeBannedAttachments();
    }

    public void onSendStopped() {
        refreshList();
    }

    // ---- work for when the editor is up

    public void post(Runnable runnable) {
        // Before the editor is ready the runnable is queued. After that it is posted straight
        // away.
        if (editorReady) {
            HandlerUtils.post(runnable);
        } else {
            pending.add(runnable);
        }
    }

    public void flushPending() {
        // The flag is set before posting, so a queued runnable that calls post again is not queued
        // behind a list being cleared.
        editorReady = true;
        for (Runnable runnable : pending) {
            HandlerUtils.post(runnable);
        }
        // Clearing after posting means each queued runnable is posted only once.
        pending.clear();
    }

    void onDestroy() {
        // Queued runnables are dropped and never posted.
        pending.clear();
    }
}
