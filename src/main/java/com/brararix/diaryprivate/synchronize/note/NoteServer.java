/*
 * Server-side form of a note, holding the fields kept on the server, plus its conversion from a
 * local note. from() parses the local content, copies each text part and, for each picture stored
 * in the local image table, reads the bytes, writes them to a file, uploads that file and puts the
 * returned URL into the rebuilt content. Any failure in these steps returns null instead of a
 * partial note. The other fields are copied directly, including the notebook create time, so the
 * server record names its notebook without a local id.
 */
package com.brararix.diaryprivate.synchronize.note;

import android.content.Context;

import com.brararix.diaryprivate.note.ImageTableOperator;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.note.NoteContentBuilder;
import com.brararix.diaryprivate.note.NoteContentParser;
import com.brararix.diaryprivate.synchronize.BmobUtil;
import com.brararix.diaryprivate.synchronize.ServerObject;
import com.brararix.diaryprivate.util.Util;

import java.util.List;

public class NoteServer extends ServerObject {
    private String userId;
    private String createDateTime;
    private String modifyDateTime;
    private String title;
    private String content;
    private Integer deleted;
    /**
     * NoteLocal.toContentValues maps this value back to a local notebook id. With no matching
     * local notebook, the note can't be stored locally.
     */
    private String notebookCreateDateTime;

    /**
     * 由本地笔记生成服务器笔记，图片会上传到服务器
     * @param context  Android Context
     * @param noteLocal 本地的记录信息
     * @return 解析内容、读取或上传图片失败时返回null
     */
    public static NoteServer from(Context context, NoteLocal noteLocal) {
        // 解析笔记图片
        NoteContentBuilder builder = new NoteContentBuilder();
        // A null result means that the local content could not be parsed, and no upload is
        // attempted.
        List<Media> mediaList = new NoteContentParser(context, noteLocal.getContent()).parse();
        if (mediaList == null) {
            return null;
        }
        for (Media media : mediaList) {
            if (media.isTxt()) {
                builder.addText(media.getTxt());
            } else if (media.isPicInDb()) {
                byte[] image = ImageTableOperator.get(context, media.getPicId());
                if (image == null) {
                    return null;
                }
                // The bytes go through a file because the upload helper takes a file path.
                String filePath = Util.writeFile(context, image);
                if (filePath == null) {
                    return null;
                }
                // Blocks until the upload ends, so this runs on the sync thread. The URL it
                // returns becomes the picture reference in the server content.
                String fileUrl = BmobUtil.blockUploadFile(context, filePath);
                if (fileUrl == null) {
                    return null;
                }
                builder.addImage(fileUrl);
            }
        }

        // 将本地的笔记信息，赋值给相应的属性
        NoteServer noteServer = new NoteServer();
        noteServer.userId = noteLocal.userId;
        noteServer.createDateTime = noteLocal.createDateTime;
        noteServer.modifyDateTime = noteLocal.modifyDateTime;
        noteServer.title = noteLocal.getTitle();
        noteServer.content = builder.toString();
        // The deleted flag is copied, so a local delete reaches the server as a flagged record.
        noteServer.deleted = noteLocal.deleted;
        noteServer.notebookCreateDateTime = noteLocal.notebookCreateDateTime;

        return noteServer;
    }

    @Override
    public String toString() {
        // Synchronizer records these strings in SyncDetail. This delegates to the superclass form.
        return super.toString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getCreateDateTime() {
        return createDateTime;
    }

    @Override
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    @Override
    public String getModifyDateTime() {
        return modifyDateTime;
    }

    @Override
    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Integer getDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getNotebookCreateDateTime() {
        return notebookCreateDateTime;
    }

    public void setNotebookCreateDateTime(String notebookCreateDateTime) {
        this.notebookCreateDateTime = notebookCreateDateTime;
    }
}
