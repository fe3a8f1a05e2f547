/*
 * Handles each server response for a file download on the socket channel. execute reads a status
 * code from the first two payload bytes and, on success, uses payload byte 2 to tell a handshake
 * packet from a file block. A handshake packet configures the shared DownloadManager and sends a
 * START notification with the offset to begin from. Each block packet is written into the local
 * file at its block offset, gunzipped first when the manager says so, then marked and reported as
 * progress. Block handling reads the index width from the handshake the manager stored. Once the
 * manager reports completion, finishDownload reports success, notifies the server and unregisters
 * the command.
 */
package com.bmob.btp.command;

import android.content.Context;

import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.constant.DownloadState;
import com.bmob.btp.constant.ErrorCode;
import com.bmob.btp.packet.record.DownloadHandshake;
import com.bmob.btp.packet.record.FileHandshake;
import com.bmob.btp.request.ClientSession;
import com.bmob.btp.session.SessionState;
import com.bmob.utils.BmobLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Download命令实现类，进行文件下载
 */
public class DownloadCommand extends BaseCommand {

	/**
     * socket长连接通道
     */
    private com.bmob.net.socket.Channel channel;
	/**
     * 下载请求信息
     */
    private FileHandshake downloadHandshake;
    /**
     * 下载回调
     */
    private DownloadListener downloadListener;
    
    /**
     * The response being handled right now. getCommandId and getTarget read its code and type, so
     * they can only be used after execute has set it.
     */
    private com.bmob.btp.packet.ResponsePacket packet;
    /**
     * 下载管理类，负责本地下载文件的记录等操作
     */
    private com.bmob.btp.download.DownloadManager downloadManager;
    
    /**
     * Kept from execute so finishDownload can set the session state and reach the CommandManager
     * for this context.
     */
    private Context context;
    private ClientSession session;
    /**
     * 下载的类型
     */
    private int downloadType=0;
	
	/**
	 * Echoes the response packet's code. notifyServer uses it as the id of outgoing packets, and
	 * finishDownload uses it to unregister.
	 */
	@Override
	public final int getCommandId() {
		return packet.getCode();
	}

	@Override
	public final com.bmob.btp.constant.TargetType getTarget() {
		return packet.getType();
	}

	/**
	 * Nothing is released here; the record cleanup and unregistering happen in finishDownload.
	 */
	@Override
	public final void clear() {

	}

	/**
	 * Every call rebinds the context, session, packet, listener and request from the session, so
	 * each incoming packet is handled with that session's current state. The request is handed to
	 * the manager before any parsing.
	 */
	@Override
	public final void execute(Context context, com.bmob.net.socket.Channel channel,ClientSession session) {
		this.context = context;
		downloadManager = com.bmob.btp.download.DownloadManager.getInstance(context);
		this.session = session;
		packet = session.getPacket();
		downloadListener = (DownloadListener) session.getListener();
		//获取下载请求信息
		downloadHandshake = (FileHandshake) session.getAttachment();
		downloadManager.setRequest(downloadHandshake);
		this.channel = channel;
		try {
			byte[] payload = packet.getPayload();
			// Payload layout: bytes 0-1 hold the status, byte 2 holds the data type, and the rest
			// is data. A payload shorter than 3 bytes throws and ends up in the parse-error
			// branch.
			byte[] codeByte = new byte[2];
			for(int i=0; i<codeByte.length; i++){
				codeByte[i] = payload[i];
			}
			byte dataType =payload[2];
			/**
			 * payload[2]为数据类型标志
			 */
			int code = 30000 + cn.bmob.v3.util.bytes.ByteUtils.bytesToInt(codeByte);
			ErrorCode lastError = ErrorCode.fromValue(code);
			if(lastError==ErrorCode.Success){
				/**
				 * 如果 dataType为0,代表文件握手信息
				 * 否则代表返回下载的文件流数据
				 */
				if(dataType==0){
					// The handshake JSON is everything after the 3-byte header; for example, a
					// 50-byte payload yields 47 bytes of JSON text.
					byte[] sendByte = new byte[payload.length-3];
					for(int i=0; i<sendByte.length; i++){
						sendByte[i] = payload[i+3];
					}
					String json = cn.bmob.v3.util.bytes.ByteUtils.bytesToString(sendByte);
					BmobLog.i("CommandDownload 接收到的文件握手信息："+json);
					DownloadHandshake dinfo =new DownloadHandshake(new JSONObject(json));
					downloadManager.setHandshake(dinfo);
					// prepare runs only after the parsed handshake has been stored in the manager.
					downloadManager.prepare();
					int type =downloadHandshake.getType();
					session.setState(SessionState.PROCESSING);
					downloadType = type;
					// A START type keeps offset 0, while RESUME and BATCH both take the manager's
					// resume position. Any other type also sends 0.
					int start = 0;
		        	/**
		        	 * 如果是断点下载的情况，需要发送当前已经下载的部分数据总和
		        	 */
					if(type==DownloadState.START){
						start =0;
		        	}else if(downloadType==DownloadState.RESUME){
		        		start = downloadManager.getResumePosition();
		        	}else if(downloadType==DownloadState.BATCH){
		        		start = downloadManager.getResumePosition();
		        	}
					// The notification type is always START; only the offset differs between a
					// fresh download and a resumed one.
					notifyServer(DownloadState.START,start);
				}else{
					/**
					 * 接收到文件流数据之后，咱们需要分析数据，然后构建文件
					 * file block index + data包（字节数据流/二进制byte数组）
					 */
					writeBlock(payload);
				}
			}else{
				BmobLog.i("CommandDownload-->状态码错误："+code);
				// A non-success status goes to the download listener with the message mapped from
				// the ErrorCode.
				postError(downloadListener, code, ErrorCode.messageOf(lastError));
			}
		} catch (Exception e) {
			BmobLog.i("CommandDownload-->解析数据包错误："+e);
			// Any exception in execute, such as bad JSON or a short payload, is reported with the
			// parse-exception code and the exception's message.
			postError(downloadListener, ErrorCode.SDK_ERROR_PARSE_EXCEPTION.getValue(), e.getMessage());
		}
	}

	/**
	 * Returns the inherited flag, which finishDownload sets to true.
	 */
	@Override
	public final boolean isFinished() {
		return finished;
	}
	
	/**
	 * 拼接文件，并且保存到指定本地地址中
	 * @param payload
	 */
	private void writeBlock(byte[] payload){
		//索引的长度标志：为1时索引长度为4，否则为2
		int indexType = downloadManager.getHandshake().getIndexType();
		// The index width defaults to 2 bytes and becomes 4 only for index type 1. Any other value
		// also keeps 2.
		int indexLength=2;
		if(indexType==0){
			indexLength=2;
		}else if(indexType==1){
			indexLength=4;
		}
		// The block index sits right after the 3-byte header.
		byte[] index = new byte[indexLength];
		for(int i=0; i<index.length; i++){
			index[i] = payload[i+3];
		}
		//获取文件分块索引
		int blockIndex  = cn.bmob.v3.util.bytes.ByteUtils.bytesToInt(index);
		int bufferSize = downloadManager.getBufferSize();
		//定义输出文件
		RandomAccessFile randomAccessFile = null;
		try {
			//获取输出流
			randomAccessFile = new RandomAccessFile(downloadManager.getFilePath(), "rw");
			// The block's file offset is blockIndex times the buffer size; for example, block 3
			// with a 4096-byte buffer starts at byte 12288.
			randomAccessFile.skipBytes(blockIndex*bufferSize);
			//获取真实文件数据
			byte[] real_data = new byte[payload.length-3-indexLength];
			for(int i=0; i<real_data.length; i++){
				real_data[i] = payload[i+3+indexLength];
			}
			/**
			 * 先判断文件是否压缩， = 1，说明时压缩为gz包，所以需要先解压出来再保存
			 */
			if(downloadManager.getCompressType()==1){
				// Compressed data is inflated in chunks of at most bufferSize bytes, and each
				// chunk is written straight after the previous one.
				byte[] buffer =new byte[downloadManager.getBufferSize()];
				ByteArrayInputStream bais =new ByteArrayInputStream(real_data);
				GZIPInputStream gis =new GZIPInputStream(bais);
				int length=0;
				while((length=gis.read(buffer, 0, bufferSize))!=-1){
					//输出解压后的数据
					randomAccessFile.write(buffer, 0, length);
				}
				gis.close();
			}else{
				//输出real data到文件中
				randomAccessFile.write(real_data, 0, real_data.length);
			}
			//记录已下载的数据索引
			downloadManager.markBlock(blockIndex);
			double progress =0.0;
			// The last block forces progress to 1. Otherwise progress is bufferSize times
			// blockIndex over the file size; for example, block 5 with 4096 bytes of a 40960-byte
			// file gives 0.5, or 50.
			if(blockIndex+1==downloadManager.getBlockCount()){
				progress=1;
			}else{
				double curSize = downloadManager.getBufferSize()*blockIndex;
				double totalSize = downloadManager.getFileSize();
				progress =curSize/totalSize;
			}
			int result = (int) (progress*100);//表示百分比，如10%。
			//保留最后1%，保证后续的计算
			if(result>=100){
				result=99;
			}
			postProgress(downloadListener, downloadManager.getFilePath(), result);
		} catch (Exception e) {
			BmobLog.i("CommandDownload-->写入数据块错误："+e);
			postError(downloadListener, ErrorCode.SDK_ERROR_PARSE_EXCEPTION.getValue(), e.getMessage());
		}finally{
			// The completion check runs even after a write error, and finishDownload is called
			// before the file is closed.
			if(downloadManager.isComplete()){
				//全部下载完成了
				finishDownload();
			}
			if(randomAccessFile!=null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 下载结束之后，更新下载记录信息
	 */
	private void finishDownload(){
		// Order on completion: report 100%, post success, notify the server with FINISH, clear the
		// record, set the finished flag, mark the session FINISHED, and unregister.
		postProgress(downloadListener, downloadManager.getFilePath(), 100);
		// Copied into finals so the posted Runnable can use them.
		final DownloadListener listener = downloadListener;
		final String path =downloadManager.getFilePath();
		
		BaseCommand.postResponse(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(path);
			}
		});
		notifyServer(DownloadState.FINISH, downloadManager.getFinishPosition());
		//清空记录，并且删除文件记录数据
		downloadManager.clearRecord();
		finished = true;
		session.setState(SessionState.FINISHED);
		/**
		 * 下载结束之后，需要通知CommandManager取消监听该次请求
		 */
		com.bmob.btp.session.CommandManager.getInstance(context).removeCommand(getCommandId(), getTarget());
	}
	
	/**
	 * 实现跟服务器通信（上报自己的状态）
	 * @param type 通知类型
	 * @param start 起始位置
	 */
	private void notifyServer(int type,int start){
		// The notify packet uses this command's id and target with a body built by the manager. It
		// is written only while the channel is open; otherwise the session goes to ERROR and the
		// listener gets a socket-connect error.
		ByteBuffer uploadBuf = null;
		try {
			uploadBuf = new com.bmob.btp.packet.Packet((short)getCommandId(), getTarget(),downloadManager.buildNotifyData(type,start)).toByteBuffer();
			if(channel!=null&&channel.isOpen()){
				channel.write(uploadBuf);
			}else{
				session.setState(SessionState.ERROR);
				postError(downloadListener, ErrorCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getValue(), ErrorCode.messageOf(ErrorCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
			}
		} catch (Exception e) {
			// Exceptions while building or writing the packet are only logged; the listener is not
			// told.
			BmobLog.i("notifyServer--->type = "+type+"错误异常："+ e.getMessage());
		}
	}
}
