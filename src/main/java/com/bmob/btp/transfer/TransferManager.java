/*
 * Splits a local file into fixed-size chunks for upload and frames each chunk for sending, through
 * one shared instance. A caller sets a FileConfig and a TransferFile, calls prepareUpload to count
 * the chunks and save an upload record, then builds each chunk with createUploadContent and calls
 * consumeChunk, stopping when isComplete is true. recordFailure zeroes the counter and stores the
 * failure in the upload record database. Chunk size, sequence-number width, compression and the
 * sign byte all come from the config, with defaults used for some of them when it is null.
 */
package com.bmob.btp.transfer;

import android.content.Context;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.constant.DownloadState;
import com.bmob.btp.packet.record.FileConfig;
import com.bmob.btp.packet.data.TransferFile;
import com.bmob.db.UploadRecordDb;
import com.bmob.utils.BmobLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The manager of upload file chunks
 *
 */
public final class TransferManager
{
    private FileConfig config;
    private RandomAccessFile file;
    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TransferManager instance;
    private static Object lock = new Object();
    /**
     * Chunks still to send; set by prepareUpload and lowered by consumeChunk.
     */
    private int count;
    private TransferFile source;

    /**
     * The context is set only while the instance is being created; once it exists, later calls
     * return it without touching the stored context.
     */
    public static TransferManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new TransferManager();
                instance.context = context;
            }
        }
        return instance;
    }

    public final FileConfig getConfig()
    {
        return this.config;
    }

    public final void setConfig(FileConfig config)
    {
        this.config = config;
    }

    public final void setSource(TransferFile source)
    {
        this.source = source;
    }

    /**
     * An empty path is treated the same as no path and returns null.
     */
    private String getFilePath()
    {
        if (this.source != null)
        {
            String filePath = this.source.getFilePath();
            if ((filePath != null) && (!filePath.equals("")))
                return filePath;
        }
        return null;
    }

    public final String getFileName()
    {
        if (this.source != null)
        {
            String fileName = this.source.getFileName();
            if ((fileName != null) && (!fileName.equals("")))
                return fileName;
        }
        return null;
    }

    public final long getFileSize()
    {
        if (this.source != null)
            return this.source.getFileSize();
        return 0L;
    }

    private int getNetworkType()
    {
        if (this.config != null)
            return this.config.getNetworkType();
        return 0;
    }

    public final int getSkipCount()
    {
        if (this.config != null)
            return this.config.getSkipCount();
        return 0;
    }

    public final int getBufferSize()
    {
        if (this.config != null)
            return this.config.getBufferSize();
        // Without a config, chunks default to 8192 bytes.
        return 8192;
    }

    /**
     * Ceiling division of file size by buffer size: 20000 bytes with 8192-byte buffers gives 2
     * with remainder 3616, so 3 chunks; any file no larger than one buffer, including an empty
     * one, counts as 1.
     */
    public final int getTotalChunks()
    {
        int chunks = 1;
        long fileSize = getFileSize();
        long bufferSize = getBufferSize();
        if (fileSize > bufferSize)
        {
            chunks = (int)(fileSize / bufferSize);
            int remainder = (int)(fileSize % bufferSize);
            if (remainder != 0)
                chunks += 1;
        }
        return chunks;
    }

    /**
     * Needs both config and source set, since the sign is read from the config without a null
     * check. An upload record is saved only the first time a file path is seen.
     */
    public final void prepareUpload()
    {
        int total = getTotalChunks();
        if (!UploadRecordDb.getInstance(this.context).hasRecord(getFilePath()))
            UploadRecordDb.getInstance(this.context).saveRecord(this.source, getBufferSize());
        int sign = this.config.getSign();
        int skipped = 0;
        // when resuming, the chunks already sent are not counted again
        if ((sign != DownloadState.NEW) && (sign == DownloadState.RESUME))
            skipped = this.config.getSkipCount();
        // For example, 3 chunks with a resume sign and a skip count of 1 leaves 2 chunks to send.
        this.count = (total - skipped);
    }

    public final void consumeChunk()
    {
        // There is no lower bound, so extra calls drive the count below zero, and isComplete then
        // stays false.
        this.count -= 1;
    }

    public final boolean isComplete()
    {
        return this.count == 0;
    }

    public final void recordFailure(String first, String second)
    {
        // Forcing the count to zero makes isComplete true, so the upload loop stops.
        this.count = 0;
        UploadRecordDb.getInstance(this.context).updateRecord(getFilePath(), first, second);
    }

    /**
     * Opens the file again on every call and closes it in finally; it reads from the offset until
     * the chunk is full or the file ends.
     */
    private byte[] readChunk(int offset, int chunkSize) {
        byte[] chunk = null;
        try {
            this.file = new RandomAccessFile(new File(this.getFilePath()), "r");
            long fileLength = this.file.length();
            // The last chunk is trimmed to what remains: a 20000-byte file at offset 16384 with a
            // 8192-byte chunk reads 3616 bytes.
            if (offset + chunkSize > fileLength) {
                chunkSize = (int)(fileLength - offset);
            }
            chunk = new byte[chunkSize];
            int totalBytesRead = 0;

            synchronized (chunk) {
                this.file.seek(offset);

                // read may return fewer bytes than asked for, so it is repeated until the chunk
                // fills or no more bytes come.
                while(true) {
                    int bytesRead = this.file.read(chunk, totalBytesRead, chunkSize - totalBytesRead);
                    if (bytesRead <= 0) {
                        break;
                    }

                    totalBytesRead += bytesRead;
                    if (chunkSize <= totalBytesRead) {
                        break;
                    }
                }
            }

            // On a short read, only the bytes actually read are returned, in a smaller copy.
            if (totalBytesRead != chunkSize) {
                if (totalBytesRead < 0) {
                    throw new IllegalArgumentException("0 > " + totalBytesRead);
                }

                byte[] trimmedChunk = new byte[totalBytesRead];
                System.arraycopy(chunk, 0, trimmedChunk, 0, Math.min(chunkSize, totalBytesRead));
                return trimmedChunk;
            }
        } catch (Exception e) {
            // Any error is logged and the method returns null.
            BmobLog.i("readChunk  error:" + e.getMessage());
            chunk = null;
        } finally {
            if (this.file != null) {
                try {
                    this.file.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        return chunk;
    }

    /**
     * Reads chunk chunkIndex at offset chunkIndex times bufferSize (index 2 with 8192 gives
     * 16384), optionally compresses it, and frames it as one sign byte, then the sequence number,
     * then the content.
     */
    public final byte[] createUploadContent(int chunkIndex) {
        byte[] uploadData = null;
        try {
            int bufferSize = this.getBufferSize();
            int offset = chunkIndex * bufferSize;
            byte[] content = this.readChunk(offset, bufferSize);
            // Compress mode 1 replaces the raw bytes with the output of ByteUtils.compress, so the
            // framed length follows the compressed size.
            if (this.config.getCompressMode() == 1) {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(content);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                ByteUtils.compress(inputStream, outputStream);
                content = outputStream.toByteArray();
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }

            byte sign = this.config != null ? (byte)this.config.getSign() : 0;
            int contentLength = content.length;

            byte[] sequenceNumber;
            // Network type 0 writes the index as 2 bytes and type 1 as 4 bytes; no other value
            // builds a sequence number.
            if (this.getNetworkType() == 0) {
                sequenceNumber = ByteUtils.shortToBytes(chunkIndex);
            } else if (this.getNetworkType() == 1) {
                sequenceNumber = ByteUtils.intToBytes(chunkIndex);
            } else {
                sequenceNumber = null;
            }

            int sequenceLength = sequenceNumber.length;
            // For network type 0 and 100 content bytes, the frame is 1 + 2 + 100 = 103 bytes.
            uploadData = new byte[contentLength + 1 + sequenceLength];
            uploadData[0] = sign;
            int index = 0;

            while(index < sequenceLength) {
                uploadData[index + 1] = sequenceNumber[index];
                ++index;
            }

            index = 0;
            while(index < contentLength) {
                uploadData[index + 1 + sequenceLength] = content[index];
                ++index;
            }

        } catch (Exception e) {
            // Any exception along the way, such as a null chunk coming back from readChunk, is
            // logged and leaves the result null.
            BmobLog.i("createUploadContent  error:" + e.getMessage());
        }
        return uploadData;
    }


}
