/*
 * Drives the com.bmob.btp transfer client without any network. Request objects are turned into
 * bytes and read back as JSON. A TransferManager reads upload chunks from a real file in a
 * temporary folder. A DownloadCommand runs on a session and packet built by hand. Each manager got
 * from getInstance(ctx) is given its config right before the test uses it.
 */
package com.brararix.diaryprivate.synchronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.command.DownloadCommand;
import com.bmob.btp.download.DownloadManager;
import com.bmob.btp.packet.record.DownloadHandshake;
import com.bmob.btp.packet.record.FileConfig;
import com.bmob.btp.packet.record.FileHandshake;
import com.bmob.btp.packet.record.FileTypeRequest;
import com.bmob.btp.packet.record.TransferRequest;
import com.bmob.btp.packet.ReceivedPacket;
import com.bmob.btp.packet.data.TransferFile;
import com.bmob.btp.request.ClientSession;
import com.bmob.btp.transfer.TransferManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The com.bmob.btp file-transfer client: its requests, upload chunks and received blocks. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    /**
     * Gives each test its own folder, removed afterwards, so the file written for uploads never
     * outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void requestsSendTheValuesTheyWereGiven() throws Exception {
        // The serialised request is parsed as a JSON object so single fields can be read by key;
        // each expected value below is one of the constructor arguments.
        JSONObject transfer = new JSONObject(ByteUtils.bytesToString(
                new TransferRequest("a.png", 3, true, "wifi", 64, 5, 6, 1, 2, 7, true, false).toBytes()));
        assertEquals(3, transfer.getInt("pn"));
        assertTrue(transfer.getBoolean("to"));
        assertEquals(64, transfer.getInt("dr"));
        assertEquals(5, transfer.getInt("bt"));
        assertEquals(6, transfer.getInt("sbt"));
        assertTrue(transfer.getBoolean("rp"));
        JSONObject type = new JSONObject(ByteUtils.bytesToString(new FileTypeRequest("a.png", 1).toBytes()));
        assertEquals(1, type.getInt("t"));
    }

    @Test
    public void uploadChunksCloseTheirFileAndFailOnceItIsGone() throws Exception {
        File file = folder.newFile("a.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abcdef".getBytes("UTF-8"));
        out.close();
        // The manager gets its config and the six-byte file before any chunk is requested.
        TransferManager manager = TransferManager.getInstance(ctx);
        manager.setConfig(new FileConfig(new JSONObject("{\"bz\":4,\"nt\":0,\"sn\":0,\"s\":0,\"ct\":0}")));
        manager.setSource(new TransferFile("a.txt", 6, 0, file.getPath()));

        // Counts the process's open file descriptors through the Linux /proc view. Twenty reads
        // that each left a stream open would add twenty, so staying under five more shows each
        // chunk read lets go of its file.
        int open = new File("/proc/self/fd").list().length;
        // Every read of chunk 1 returns the same bytes, ending with 'e' and 'f', the last two of
        // the six written.
        for (int i = 0; i < 20; i++)
            assertArrayEquals(new byte[]{0, 0, 1, 'e', 'f'}, manager.createUploadContent(1));
        assertTrue(new File("/proc/self/fd").list().length < open + 5);

        // Once the file is gone, asking for a chunk gives null rather than throwing.
        assertTrue(file.delete());
        assertNull(manager.createUploadContent(0));
    }

    @Test
    public void aBlockThatCannotBeUnpackedIsReportedAsAnError() throws Exception {
        final List<String> events = new ArrayList<>();
        // Records every callback as text in call order, so the final check also proves no progress
        // or success was reported around the error.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onSuccess(String fullPath) {
                events.add("success");
            }

            @Override
            public void onProgress(String localPath, int percent) {
                events.add("progress " + percent);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }
        };
        new File(ctx.getCacheDir(), "bmob-download").mkdirs();
        DownloadManager.getInstance(ctx).setHandshake(
                new DownloadHandshake(new JSONObject("{\"it\":0,\"bz\":4,\"fs\":4,\"ct\":1}")));
        // The session carries the listener and a FileHandshake for a four-byte file, and the
        // packet below is attached to it.
        ClientSession session = new ClientSession(1, null, listener).setAttachment(new FileHandshake("b.bin", 4));
        // Status 0 (success), a data block, block index 0, then four bytes that are not gzip.
        session.setPacket(new ReceivedPacket((short) 1, null, new byte[]{0, 0, 1, 0, 0, 1, 2, 3, 4}));

        new DownloadCommand().execute(ctx, null, session);
        // Idling the main looper runs anything the command posted there before the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event: the error with code 40001, with no progress and no success.
        assertEquals("[error 40001]", events.toString());
    }
}
